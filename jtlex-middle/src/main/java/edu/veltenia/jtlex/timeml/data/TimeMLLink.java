package edu.veltenia.jtlex.timeml.data;

import edu.veltenia.jtlex.timeml.graph.ITimeMLNode;

import java.util.Objects;

/**
 * Given implementation of the ITimeMLLink Interface
 */
public class TimeMLLink implements ITimeMLLink {

    private final int linkID;
    private final String syntax;
    private final ITimeMLNode eventInstance;
    private final ITimeMLSignal signal;
    private final ITimeMLNode relatedToNode;
    private final Origintype orig;
    /**
     * The class token works as a tag. It is only compared and used for its simple name.
     */
    protected final Class<ITimeMLLink> linktag;
    private final ITimeMLLinkType relType;

    /**
     * Constructor for TLink time ml link.
     *
     * @param linktag      Either -T,-A,-SLINK.
     * @param linkID       The id of the link.
     * @param syntax       The syntax of the timeML phrase.
     * @param eventInstance The node the link starts from.
     * @param signal       The signal of the link, may be null.
     * @param relatedToNode The node the link points to.
     * @param relType      The relative type e.g. BEFORE, AFTER...
     * @param orig         The origin type (USER MANUALLY CLOSURE) only allowable for TLINK
     * @throws IllegalArgumentException In the event that this is not allowed to be used as a TLINK
     * @throws NullPointerException If event instance, related to node, or relative type is null.
     */
    public TimeMLLink(Class<?> linktag, int linkID, String syntax, ITimeMLNode eventInstance, ITimeMLSignal signal, ITimeMLNode relatedToNode, ITimeMLLinkType relType, Origintype orig) {
        // Only TLink is accepted here. The origin may be null.
        if (linktag.equals(TLink.class)) {
            if (relType == null || eventInstance == null || relatedToNode == null) throw new NullPointerException();
            // Unchecked cast. The check above ensures the token is the TLink class.
            this.linktag = (Class<ITimeMLLink>) linktag;
            this.linkID = linkID;
            this.syntax = syntax;
            this.eventInstance = eventInstance;
            this.signal = signal;
            this.relatedToNode = relatedToNode;
            this.relType = relType;
            this.orig = orig;
        } else {
            throw new IllegalArgumentException("Error: using wrong constructor, this is Tlink constructor)");
        }
    }

    /**
     * Constructor for ALink or SLink time ml link.
     *
     * @param linktag      Either -T,-A,-SLINK.
     * @param linkID       The id of the link.
     * @param syntax       The syntax of the timeML phrase.
     * @param eventInstance The node the link starts from.
     * @param signal       The signal of the link, may be null.
     * @param relatedToNode The node the link points to.
     * @param relType      The relative type e.g. BEFORE, AFTER...
     * @throws IllegalArgumentException In the event that a TLINK is used instead.
     * @throws NullPointerException If event instance, related to node, or relative type is null.
     */
    public TimeMLLink(Class<?> linktag, int linkID, String syntax, ITimeMLNode eventInstance, ITimeMLSignal signal, ITimeMLNode relatedToNode, ITimeMLLinkType relType) {
        // TLink is rejected here, so an ALink or SLink never gets an origin.
        if (linktag.equals(ALink.class) || linktag.equals(SLink.class)) {
            if (relType == null || eventInstance == null || relatedToNode == null) throw new NullPointerException();
            this.linktag = (Class<ITimeMLLink>) linktag;
            this.linkID = linkID;
            this.syntax = syntax;
            this.eventInstance = eventInstance;
            this.signal = signal;
            this.relatedToNode = relatedToNode;
            this.relType = relType;
            // ALink and SLink have no origin, and getOrigin throws for them.
            this.orig = null;
        } else {
            throw new IllegalArgumentException("Error: using wrong constructor, this is Alink or SLink constructor)");
        }

    }

    /**
     * Gets the id of the TimeML link
     *
     * @return unique id of tlink
     */
    @Override
    public int getLinkID() {
        return this.linkID;
    }

    /**
     * Gets the link tag type of the TimeML link (TLink, ALink, SLink).
     *
     * @return link tag type
     */
    @Override
    public Class<ITimeMLLink> getLinkTag() {
        return this.linktag;
    }

    /**
     * Gets the syntax attribute of the TimeML link
     *
     * @return syntax
     */
    @Override
    public String getSyntax() {
        return this.syntax;
    }

    /**
     * Gets the eventIDREF or eventInstanceIDREF of the TimeML link
     *
     * @return eventIDREF or eventInstanceIDREF
     */
    @Override
    public String getEventInstance() {
        return this.eventInstance.getIdStr();
    }

    /**
     * Gets the signal of the TimeML link, if any
     *
     * @return signal of the TimeML link
     */
    @Override
    public ITimeMLSignal getSignal() {
        return this.signal;
    }

    /**
     * Gets the origin of the TimeML link
     *
     * @return origin of the TimeML link
     * @throws IllegalArgumentException if used for wrong object i.e. Slink, Alink...
     */
    @Override
    public Origintype getOrigin() {
        // Throws for ALink and SLink, so callers must check the tag first, as toString and toJson
        // do.
        if (this.linktag.equals(TLink.class)) {
            return this.orig;
        } else {
            throw new IllegalArgumentException("Error: Origin only used in TLink)");
        }
    }

    /**
     * Gets the relatedtoEVENT or relatedtoTIME Reference of the TimeML link
     * Gets the relatedToEvent or relatedToTime Reference of the TimeML link
     *
     * @return relatedtoEvent or timeIDREF of the TimeML link
     */
    @Override
    public String getRelatedToNode() {
        return this.relatedToNode.getIdStr();
    }

    /**
     * Gets the relative type of the TimeML link
     *
     * @return relative type of the TimeML link
     */
    @Override
    public ITimeMLLinkType getRelType() {
        return this.relType;
    }

    /**
     * Returns a string representation of the object. 
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        String str = "Link: {"
                + "ID = " + this.getLinkID() + ", "
                + "LinkTag = " + this.getLinkTag().getSimpleName().toUpperCase() + ", "
                + "Syntax = \"" + this.getSyntax() + "\", "
                + "Temporal Relation = " + this.getRelType();
        if (this.linktag.equals(TLink.class)) {
            str += ", Origin = " + this.getOrigin();
        }
        if (this.getSignal() == null) {
            str += ", Signal = null";
        } else {
            str += "\n\t" + this.getSignal();
        }
        return str + "\n\tRelated to event - " + this.getRelatedToNode() + "\n\tEvent Instance - " + this.getEventInstance() + "\n}";
    }

    /**
     * Gets a JSON representation of a TimeML document.
     *
     * @return the JSON representation of the TimeML document.
     */
    @Override
    public String toJson() {
        // The id gets "lid" in front, so 1 becomes "lid1". The tag is the uppercased simple name,
        // so TLink becomes "TLINK".
        String str = "{"
                + "\"id\":" + "\"lid" + this.getLinkID() + "\", "
                + "\"linkTag\":" + "\"" + this.getLinkTag().getSimpleName().toUpperCase() + "\", "
                + "\"syntax\":" + "\"" + this.getSyntax() + "\", "
                + "\"temporalRelation\":" + "\"" + this.getRelType() + "\"";
        // The tag check must come first. Calling getOrigin on a non-TLink would throw.
        if (this.linktag.equals(TLink.class) && (this.getOrigin() != null)) {
            // Only TLinks carry an origin, and only if one was given.
            str += ", "
                    + "\"origin\":" + "\"" + this.getOrigin().toString() + "\"";
        }
        if (this.getSignal() != null) {
            str += ", \"signal\":" + this.getSignal().toJson();
        } else {
            // With no signal, an empty object is written so the key is always present.
            str += ", \"signal\":{}";
        }
        str += ", \"relatedToNode\":" + "\"" + this.getRelatedToNode() + "\", \"eventInstance\": \"" + this.getEventInstance() + "\"}";
        return str;
    }

    /**
     * @return a deep copy of this link.
     */
    @Override
    public TimeMLLink clone() {
        // The two constructors accept only these three tags, so link is never left null.
        TimeMLLink link = null;
        if (this.getLinkTag().equals(TLink.class)) {
            link = new TimeMLLink(
                    this.getLinkTag(),
                    this.getLinkID(),
                    this.getSyntax(),
                    this.eventInstance.clone(),
                    (this.getSignal() == null ? null : this.getSignal().clone()),
                    this.relatedToNode.clone(),
                    this.getRelType(),
                    this.getOrigin());
        } else if (this.getLinkTag().equals(ALink.class) || this.getLinkTag().equals(SLink.class)) {
            link = new TimeMLLink(
                    this.getLinkTag(),
                    this.getLinkID(),
                    this.getSyntax(),
                    this.eventInstance.clone(),
                    (this.getSignal() == null ? null : this.getSignal().clone()),
                    this.relatedToNode.clone(),
                    this.getRelType());
        }
        return link;
    }

    /**
     * Returns the hash code for this interface implementing object.
     * @return the hash code for this interface implementing object.
     */
    @Override
    public int hashCode() {
        // Only the two end ids are hashed. Links between the same nodes collide, yet equal links
        // still hash alike.
        return (this.eventInstance.getIdStr() + this.relatedToNode.getIdStr()).hashCode();
    }

    /**
     * Returns true if instances are equal else false.
     * @param obj - object we are comparing with this one for equality.
     * @return true if instances are equal else false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ITimeMLLink)) {
            return false;
        }
        ITimeMLLink link = ((ITimeMLLink) obj);
        if (this.linkID != link.getLinkID()) {
            return false;
        }
        if (!Objects.equals(this.syntax, link.getSyntax())) {
            return false;
        }
        if (!this.getEventInstance().equals(link.getEventInstance())) {
            return false;
        }
        // Signals are compared by id only. Two missing signals count as equal, one missing and one
        // present do not.
        if (this.signal != null && link.getSignal() != null) {
            if (this.signal.getID() != link.getSignal().getID()) {
                return false;
            }
        } else if (this.signal == null && link.getSignal() != null
                || this.signal != null && link.getSignal() == null) {
            return false;
        }
        if (!this.getRelatedToNode().equals(link.getRelatedToNode())) {
            return false;
        }
        // Origins are compared only when both links are TLinks. Differing tags are caught by the
        // next check.
        if (this.linktag.equals(TLink.class) && link.getLinkTag().equals(TLink.class)) {
            if (this.orig != link.getOrigin()) {
                return false;
            }
        }
        // Identity comparison is enough, because each class has one Class object per class loader.
        if (this.linktag != link.getLinkTag()) {
            return false;
        }
        if (this.relType != link.getRelType()) {
            return false;
        }
        return true;
    }
}
