/*
 * Represents a TimeML link from an event instance to another node. Each link carries a tag class
 * naming its kind and a relation value of that kind. One constructor accepts only TLink and stores
 * an origin; the other accepts ALink or SLink and stores none. Because getOrigin throws for any
 * tag other than TLink, toString, toJson, clone and equals each test the tag before asking for the
 * origin. All fields are final, so a link never changes after construction.
 */
package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

public class TimeMLLink implements ITimeMLLink {

    private final int linkID;
    private final String syntax;
    private final String eventInstanceID;
    private final String signal;
    private final String relatedToNodeID;
    /**
     * Null for ALink and SLink, and also null for a TLink built without an origin.
     */
    private final ITimeMLLink.OriginType orig;
    protected final Class<? extends ITimeMLLink.ITimeMLLinkType> linktag;
    /**
     * Not checked against linktag, so the relation value is whatever enum constant the caller
     * passes.
     */
    private final ITimeMLLink.ITimeMLLinkType relType;

    public TimeMLLink(
            Class<? extends ITimeMLLink.ITimeMLLinkType> linktag,
            int linkID, String syntax, String eventInstance, String signal,
            String relatedToNode, ITimeMLLink.ITimeMLLinkType relType, OriginType orig) {

        // The tag is tested with equals, so a null tag fails here with a NullPointerException
        // before any other check runs.
        if (!linktag.equals(ITimeMLLink.TLink.class)) {
            String errorMessage = "Error: using wrong constructor, "
                    + "this is Tlink constructor)";
            throw new IllegalArgumentException(errorMessage);
        }
        // Syntax, signal and origin may be null; only the relation, the source instance and the
        // target node are required.
        if ((relType == null) || (eventInstance == null)
                || (relatedToNode == null)) {
            // signal string can be null in general
            // Tlinks can't have fields null without being degenerate
            throw new NullPointerException();
        }

        // assign only after validations
        this.linktag = linktag;
        this.linkID = linkID;
        this.syntax = syntax;
        this.eventInstanceID = eventInstance;
        this.signal = signal;
        this.relatedToNodeID = relatedToNode;
        this.relType = relType;
        this.orig = orig;
    }

    // constructor for ALink and SLink links; these have no origin
    public TimeMLLink(Class<?> linktag, int linkID, String syntax, String eventInstance,
            String signal, String relatedToNode, ITimeMLLink.ITimeMLLinkType relType) {

        // Takes a raw Class so callers can pass the tag without a generic cast; this check narrows
        // the accepted tags to ALink or SLink.
        if (!linktag.equals(ITimeMLLink.ALink.class) && !linktag.equals(ITimeMLLink.SLink.class) ) {
            String errorMessage = "Error: using wrong constructor, "
                    + "this is Alink or SLink constructor)";
            throw new IllegalArgumentException(errorMessage);
        }

        if ((relType == null) || (eventInstance == null)
                || (relatedToNode == null)) // signal string can be null in general
        {
            throw new NullPointerException();
        }

        // assign only after validations
        // the check above guarantees that 'linktag' is ALink or SLink
        @SuppressWarnings("unchecked")
        Class<? extends ITimeMLLink.ITimeMLLinkType> temp = 
                (Class<? extends ITimeMLLink.ITimeMLLinkType>) linktag;
        this.linktag = temp;
        this.linkID = linkID;
        this.syntax = syntax;
        this.eventInstanceID = eventInstance;
        this.signal = signal;
        this.relatedToNodeID = relatedToNode;
        this.relType = relType;
        // Set to null explicitly, so hashCode sees the same value for every ALink and SLink.
        this.orig = null;
    }

    @Override
    public String getLinkID() {
        // For linkID 7 this gives "lid7". No range check applies, so 0 or a negative number also
        // passes through.
        return new StringBuilder("lid").append(linkID).toString();
    }

    @Override
    public Class<? extends ITimeMLLink.ITimeMLLinkType> getLinkTag() {
        return linktag;
    }


    @Override
    public String getSyntax() {
        return this.syntax;
    }

    @Override
    public String getEventInstance() {
        return this.eventInstanceID;
    }

    @Override
    public String getSignal() {
        return signal;
    }

    @Override
    public OriginType getOrigin() {
        // Because this throws, callers must test getLinkTag first, as toString, toJson, clone and
        // equals do.
        if (!linktag.equals(ITimeMLLink.TLink.class)) {
            String errorMessage = "Error: Origin only used in TLink)";
            throw new IllegalArgumentException(errorMessage);
        }
        return orig;
    }


    @Override
    public String getRelatedToNode() { return relatedToNodeID; }

    @Override
    public ITimeMLLink.ITimeMLLinkType getLinkType() { return relType; }

    @Override
    public String toString(){
        // The tag is printed as its simple class name in upper case, so TLink becomes TLINK. The
        // relation is labelled temporal for every link kind.
        String ret = new StringBuilder("Link: {")
                .append("ID = ").append(this.getLinkID())
                .append(", LinkTag = ").append( this.getLinkTag().getSimpleName().toUpperCase() )
                .append(", Syntax = \"").append(this.getSyntax()).append("\"")
                .append(", Temporal Relation = ").append(this.getLinkType()).toString();

        // Only TLinks reach getOrigin here, since it would throw for the other tags.
        if (  this.linktag.equals(ITimeMLLink.TLink.class)) {
            ret = new StringBuilder(ret)
                    .append(", Origin = ").append(getOrigin()).toString();
        }

        if (getSignal() == null) {
            ret = new StringBuilder(ret).append(", Signal = null").toString();
        } else {
            ret = new StringBuilder(ret).append("\n\t").append(getSignal()).toString();
        }

        ret = new StringBuilder(ret).append("\n\t")
                .append("Related to event - ").append(getRelatedToNode())
                .append("\n\tEvent Instance - ").append(getEventInstance())
                .append("\n}").toString();

        return ret;
    }

    /**
     * {"id": lid$LID, "linkTag": $LINK_TAG, "syntax": $SYNTAX, "temporalRelation": $REL_TYPE,
     *  ("origin": $ORIG)?, "signal": $SIGNAL_ID or {}, "relatedToNode": $RELATED_TO_NODE_ID,
     *  "eventInstance": $INSTANCE_ID}
     * @return representation above
     */
    @Override
    public String toJson(){
        // Writes the "lid" prefix directly, giving the same text as getLinkID.
        String ret = new StringBuilder("{\"id\":\"lid").append(linkID).append("\", ")
                .append("\"linkTag\":\"").append( this.getLinkTag().getSimpleName().toUpperCase() ).append("\", ")
                .append("\"syntax\":\"").append(this.getSyntax()).append("\", ")
                .append("\"temporalRelation\":\"").append(this.getLinkType()).append("\"").toString();

        // The tag test comes first, so short-circuit evaluation never calls getOrigin on an ALink
        // or SLink. A TLink with a null origin leaves the origin key out entirely.
        if (  this.linktag.equals(ITimeMLLink.TLink.class) && this.getOrigin() != null) {
            ret = new StringBuilder(ret).append(", \"origin\":\"").append(this.getOrigin().toString()).append("\"").toString();
        }

        // A null signal is written as an empty object, otherwise as a quoted ID.
        if (this.getSignal() != null) {
            ret = new StringBuilder(ret).append(", \"signal\":\"").append(this.getSignal()).append("\"").toString();
        } else {
            ret = new StringBuilder(ret).append(", \"signal\":{}").toString();
        }

        ret = new StringBuilder(ret).append(", \"relatedToNode\":\"").append(this.getRelatedToNode())
                .append("\", \"eventInstance\": \"").append(this.getEventInstance()).append("\"}").toString();
        return ret;
    }

    /**
     * Copies TimeMLLink into new object
     * @return clone
     */
    @Override
    public TimeMLLink clone() {
        // Both constructors restrict the tag to TLink, ALink or SLink, so one of the two branches
        // always runs and the method never returns null.
        TimeMLLink ret = null;
        if (this.getLinkTag().equals(ITimeMLLink.TLink.class)) {
            ret = new TimeMLLink(this.getLinkTag(), this.linkID, this.getSyntax(), this.eventInstanceID,
                    (this.getSignal() == null) ? null: this.getSignal(), this.relatedToNodeID,
                    this.getLinkType(), this.getOrigin());
        } else if (this.getLinkTag().equals(ITimeMLLink.ALink.class) || this.getLinkTag().equals(ITimeMLLink.SLink.class)) {
            ret = new TimeMLLink(this.getLinkTag(), this.linkID, this.getSyntax(), this.eventInstanceID,
                    (this.getSignal() == null) ? null: this.getSignal(), this.relatedToNodeID,
                    this.getLinkType());
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, including the origin and the tag.
        return new StringBuilder()
                .append(linkID)
                .append(syntax)
                .append(eventInstanceID)
                .append(relatedToNodeID)
                .append(signal)
                .append(orig)
                .append(linktag)
                .append(relType)
                .toString().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        Objects.requireNonNull(o);
        if (!(o instanceof ITimeMLLink)) {
            return false;
        }
        ITimeMLLink obj = (TimeMLLink) o;
        if (!this.getLinkID().equals(obj.getLinkID())) {
            return false;
        }
        if (!Objects.equals(this.syntax, obj.getSyntax())) {
            return false;
        }
        if (!this.getEventInstance().equals(obj.getEventInstance())) {
            return false;
        }
        // Null-aware signal comparison: two nulls match, a null against a value does not, and
        // otherwise string equality decides.
        if ((this.signal != null) && (obj.getSignal() != null)) {
            if (!this.signal.equals(obj.getSignal())) {
                return false;
            }
        } else if ((this.signal == null) && (obj.getSignal() != null)
                || (this.signal != null) && (obj.getSignal() == null)) {
            return false;
        }
        if (!this.getRelatedToNode().equals(obj.getRelatedToNode())) {
            return false;
        }
        // Origins are compared only when both links are TLinks, because getOrigin on obj would
        // throw otherwise. Links with different tags are rejected by the tag check below.
        if ((this.linktag.equals(ITimeMLLink.TLink.class)) && (obj.getLinkTag().equals(ITimeMLLink.TLink.class))) {
            if (this.orig != obj.getOrigin()) {
                return false;
            }
        }

        // Each loaded class has a single Class object, so comparing tags by identity is enough
        // here.
        if (this.linktag != obj.getLinkTag()) {
            return false;
        }
        if (this.relType != obj.getLinkType()) {
            return false;
        }
        return true;
    }

}
