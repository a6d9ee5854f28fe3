/*
 * Models one TimeML link from an event instance to a related node, marked by a LinkTag and
 * carrying a relation type, an optional signal and, for TLINKs only, an origin. The two
 * constructors split by tag: the one that takes an origin accepts only TLINK, and the other
 * accepts any other non-null tag. Both require the relation type and both end nodes. getOrigin
 * enforces the same split when the origin is read, so toString, toJSON, clone and equals check the
 * tag before asking for it.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

public class TimeMLLink implements ITimeMLLink {

    private final int linkID;
    private final String syntax;
    private final ITimeMLNode eventInstance;
    private final ITimeMLSignal signal;
    private final ITimeMLNode relatedToNode;
    private final Origintype orig;
    protected final LinkTag linktag;
    private final ITimeMLLinkType relType;

    public TimeMLLink(LinkTag linktag, int linkID, String syntax,
                      ITimeMLNode eventInstance, ITimeMLSignal signal, ITimeMLNode relatedToNode,
                      ITimeMLLinkType relType, Origintype orig) { //TLINK ONLY

        // The tag check comes first, so a null tag fails here with IllegalArgumentException rather
        // than NullPointerException.
        if (linktag != LinkTag.TLINK) {
            throw new IllegalArgumentException("Error: using wrong constructor, this is Tlink constructor)");
        } else if (relType == null || eventInstance == null || relatedToNode == null) {
            throw new NullPointerException();
        }

        this.linktag = linktag;
        this.linkID = linkID;
        this.syntax = syntax;
        this.eventInstance = eventInstance;
        this.signal = signal;
        this.relatedToNode = relatedToNode;
        this.relType = relType;
        this.orig = orig;
    }

    public TimeMLLink(LinkTag linktag, int linkID, String syntax,
                      ITimeMLNode eventInstance, ITimeMLSignal signal, ITimeMLNode relatedToNode,
                      ITimeMLLinkType relType) { //ALINK SLINK ONLY

        // A null tag passes this first test and is caught by the next one.
        if (linktag == LinkTag.TLINK) {
            throw new IllegalArgumentException("Error: using wrong constructor, this is Alink or SLink constructor)");
        } else if (linktag == null) {
            throw new NullPointerException();
        } else if (relType == null || eventInstance == null || relatedToNode == null) {
            throw new NullPointerException();
        }

        this.linktag = linktag;
        this.linkID = linkID;
        this.syntax = syntax;
        this.eventInstance = eventInstance;
        this.signal = signal;
        this.relatedToNode = relatedToNode;
        this.relType = relType;
        // Non-TLINK links never hold an origin.
        this.orig = null;
    }

    @Override
    public int getLinkID() {
        return this.linkID;
    }

    @Override
    public LinkTag getLinkTag() {
        return this.linktag;
    }

    @Override
    public String getSyntax() {
        return this.syntax;
    }

    @Override
    public ITimeMLNode getEventInstance() {
        return this.eventInstance;
    }

    @Override
    public ITimeMLSignal getSignal() {
        return this.signal;
    }

    @Override
    public Origintype getOrigin() {
        // Asking a non-TLINK link for its origin throws IllegalArgumentException; the test is on
        // the tag, not on whether orig is null.
        if (!this.linktag.equals(LinkTag.TLINK)) {
            throw new IllegalArgumentException("Error: Origin only used in TLink)");
        } else {
            return this.orig;
        }
    }

    @Override
    public ITimeMLNode getRelatedToNode() {
        return this.relatedToNode;
    }

    @Override
    public ITimeMLLinkType getRelType() {
        return this.relType;
    }

    @Override
    public String toString() {

        String base = "Link: {ID = " + getLinkID() +
                ", LinkTag = " + getLinkTag() +
                ", Syntax = \"" + getSyntax() + '\"' +
                ", Temporal Relation = " + getRelType();

        // Only TLINKs print an origin, which keeps getOrigin from throwing.
        String result = (this.linktag == LinkTag.TLINK)
                ? base + ", Origin = " + getOrigin()
                : base;

        result = (getSignal() == null)
                ?  result + ", Signal = null"
                : result + "\n\t" + getSignal();

        return result
                + "\n\tRelated to event - " + getRelatedToNode()
                + "\n\tEvent Instance - " + getEventInstance() + "\n}";
    }

    @Override
    public String toJSON() {
        final String base =
                "{\"id\":\"lid" + getLinkID() + "\", " +
                "\"linkTag\":\"" + getLinkTag().toString() + "\", " +
                "\"syntax\":\"" + getSyntax() + "\", " +
                "\"temporalRelation\":\"" + getRelType() + "\"";

        // The tag is tested before getOrigin is called, and a TLINK with a null origin leaves out
        // the key entirely.
        String result = ((getLinkTag() == LinkTag.TLINK) && (getOrigin() != null))
                ? base + ", \"origin\":\"" + getOrigin().toString() + "\""
                : base;

        result = (getSignal() != null)
                ? result + ", \"signal\":" + getSignal().toJSON()
                : result + ", \"signal\":{}";

        // End nodes are written as id strings only, not as nested objects.
        return result + ", \"relatedToNode\":\"" + getRelatedToNode().getIdStr() + "\", " +
                "\"eventInstance\": \"" + getEventInstance().getIdStr() + "\"" + "}";
    }

    @Override
    public TimeMLLink clone() {

        TimeMLLink link = null;

        // Makes a deep copy: the end nodes and the signal are cloned, while the relation type and
        // origin are reused as they are.
        if (this.getLinkTag() == LinkTag.TLINK) {
            link = new TimeMLLink(
                    this.getLinkTag(),
                    this.getLinkID(),
                    this.getSyntax(),
                    this.getEventInstance().clone(),
                    (this.getSignal() == null) ? null : this.getSignal().clone(),
                    this.getRelatedToNode().clone(),
                    this.getRelType(),
                    this.getOrigin());
        }

        else if ((this.getLinkTag() == LinkTag.ALINK) || (this.getLinkTag() == LinkTag.SLINK)) {
            link = new TimeMLLink(
                    this.getLinkTag(),
                    this.getLinkID(),
                    this.getSyntax(),
                    this.getEventInstance().clone(),
                    (this.getSignal() == null) ? null : this.getSignal().clone(),
                    this.getRelatedToNode().clone(),
                    this.getRelType());
        }

        return link;
    }

    @Override
    public int hashCode() {
        // Built from the two end nodes' id strings, so links with the same endpoints share a hash
        // even when their type or ID differ; equals then compares the remaining fields.
        return (getEventInstance().getIdStr() + getRelatedToNode().getIdStr()).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ITimeMLLink)) {
            return false;
        }
        ITimeMLLink link = (ITimeMLLink) o;

        if (this.linkID != link.getLinkID()) {
            return false;
        }
        if (!Objects.equals(this.syntax, link.getSyntax())) {
            return false;
        }
        // Ends are compared by numeric id only, through getId.
        if (this.eventInstance.getId() != link.getEventInstance().getId()) {
            return false;
        }
        // Signals match when both are null or both carry the same ID; a null on one side only
        // makes the links differ.
        if(this.signal != null && link.getSignal() != null) {
            if (this.signal.getID() != link.getSignal().getID()) {
                return false;
            }
        }
        else if((this.signal == null && link.getSignal() != null)
                || (this.signal != null && link.getSignal() == null)) {

            return false;
        }
        if (this.relatedToNode.getId() != link.getRelatedToNode().getId()) {
            return false;
        }
        // Origins count only when both links are TLINKs, which also keeps getOrigin from being
        // called on a non-TLINK.
        if ((this.linktag == LinkTag.TLINK && link.getLinkTag() == LinkTag.TLINK)
                && this.orig != link.getOrigin()) {

            return false;
        }
        if(this.linktag != link.getLinkTag()) {
            return false;
        }
        return this.relType == link.getRelType();
    }
}
