package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

/**
 * This is a TimeML timex. Its anchor, begin and end points are other timex ids, shown with a "t"
 * prefix, so 5 becomes "t5".
 */
public class TimeMLTimex implements ITimeMLTimex {

    private final int tID; //Basically our time ID
    private final TimexType type; //Timex Type
    private final String value; //value
    private final TimexMod mod; //modifier
    private final boolean temporalFunction; // Temporal Function Bool
    private final int anchorID; //anchor tID
    private final FunctionInDocument documentFunction; //FIND enum
    private final int beginPoint; //Begin Point tID
    private final int endPoint; //End Point tID
    private final String quant; // quantity
    private final String freq; // frequency
    private final String phrase; //keeps track of the highlighted part of the text


    //Constructor for a TimeMLTimex
    public TimeMLTimex(int tID, TimexType type, String value, TimexMod mod, boolean temporalFunction, int anchorID, FunctionInDocument documentFunction, int beginPoint, int endPoint, String quant, String freq, String phrase) {
        // Zero is accepted here and for the anchor, begin and end ids. Only negative ids are
        // rejected.
        if(tID < 0) {
            throw new IllegalArgumentException("Error: Time id can't be less than zero.");
        }
        if(type == null) {
            throw new NullPointerException("Error: Timex type can't be Null.");
        }
        if(value == null) {
            throw new NullPointerException("Error: Timex value can't be Null.");
        }

        //Checks the value for the appropriate amount of characters
        if (type == TimexType.DATE) {
            // A DATE value that fails this check only prints a warning. Construction still
            // succeeds and the value is stored unchanged.
            if (!getValueDigits(value))
                System.out.println("Error: Timex value is incorrect. Expected at least 4 digits. Please fix the value for t"+tID);
        }

        if(anchorID < 0) {
            throw new IllegalArgumentException("Error: Anchor id can't be less than zero.");
        }
        if(beginPoint < 0) {
            throw new IllegalArgumentException("Error: beginPoint id can't be less than zero.");
        }
        if(endPoint < 0) {
            throw new IllegalArgumentException("Error: endPoint id can't be less than zero.");
        }

        // A null function is replaced by NONE, so getFunction never returns null. The mod, quant,
        // freq and phrase fields may still be null.
        if( documentFunction == null)
            documentFunction = FunctionInDocument.NONE;

        this.tID = tID;
        this.type = type;
        this.value = value;
        this.mod = mod;
        this.temporalFunction = temporalFunction;
        this.anchorID = anchorID;
        this.documentFunction = documentFunction;
        this.beginPoint = beginPoint;
        this.endPoint = endPoint;
        this.quant = quant;
        this.freq = freq;
        this.phrase = phrase;
    }

    /**
     * This function takes the string value of the timex extracted from the timeML file, and counts the non-space characters in it.
     * The special values PXY, PAST_REF, PRESENT_REF and FUTURE_REF are accepted without counting.
     *
     * @param value the timex value
     * @return boolean - returns whether the value has at least 4 non-space characters
     */
    public boolean getValueDigits(String value) {

        int count = 0;
        // Whitespace is stripped only for comparing against the special values. The count below
        // walks the original value and skips only the plain space character.
        String sp_str = value.replaceAll("\\s+", "");

        // These four values pass whatever their length.
        if (sp_str.equals("PXY") || sp_str.equals("PAST_REF") || sp_str.equals("PRESENT_REF") || sp_str.equals("FUTURE_REF")) {
            // not being counted. Flagged as is.
        } else {

            // "2014" counts 4 and passes, while "20 1" counts 3 and fails. A tab is counted as a
            // character.
            for (int i = 0; i < value.length(); i++) {

                //check against whitespace
                if (value.charAt(i) != ' ') count++;

            }

            //if our length of all numbers or chars for the date is less than 4, then it's not technically complete
            if (count < 4)
                return false;
            else
                return true;

        }
        return true;
    }

    //Gets the int value of the Timex ID
    @Override
    public int getId() {
        return this.tID;
    }

    //Gets the string value of the Timex ID
    @Override
    public String getIdStr() {
        return "t" + this.tID;
    }

    //Gets the Timex type
    @Override
    public TimexType getType() {
        return this.type;
    }

    //Gets the string value of the Timex
    @Override
    public String getValue() {
        return this.value;
    }

    //Gets the Timex modifier, could be null
    @Override
    public TimexMod getMod() {
        return this.mod;
    }

    //Returns if this Timex is a temporal function or not
    @Override
    public boolean getTemporalFunction() {
        return this.temporalFunction;
    }

    //Gets the anchor ID of this Timex
    @Override
    public int getAnchorTimeId() {
        return this.anchorID;
    }

    //Gets the anchor ID string
    @Override
    public String getAnchorTimeIdStr() {
        // An anchor id of 0 also yields "t0", so this string alone cannot tell a real anchor from
        // the default.
        return "t" + this.anchorID;
    }

    //Gets the Function in document enum
    @Override
    public FunctionInDocument getFunction() {
        return this.documentFunction;
    }

    //Gets the beginning TID of the timex
    @Override
    public int getBeginPoint() {
        return this.beginPoint;
    }

    //Gets the beginning TID string of the timex
    @Override
    public String getBeginPointStr() {
        return "t" + this.beginPoint;
    }

    //Gets the end TID of the timex
    @Override
    public int getEndPoint() {
        return this.endPoint;
    }

    //Gets the end TID string of the timex
    @Override
    public String getEndPointStr() {
        return "t" + this.endPoint;
    }

    @Override
    public String getQuant() {
        return this.quant;
    }

    @Override
    public String getFreq() {
        return this.freq;
    }

    @Override
    public String getPhrase() {
        return this.phrase;
    }

    @Override
    public String toString() {

        // The function and phrase fields are left out of this text.
        String string = "Timex: {tID = " + this.getIdStr() + ", " +
                "Type = " + this.getType() + ", " +
                "Value = " + this.getValue() + ", " +
                "Mod = " + this.getMod() + ", " +
                "Temporal Function? " + this.getTemporalFunction() + ", " +
                "AnchorID = " + this.getAnchorTimeIdStr() + ", " +
                "Begin Point = " + this.getBeginPointStr() + ", " +
                "End Point = " + this.getEndPointStr() + ", " +
                "Quantity = " + this.getQuant() + ", " +
                "Frequency = " + this.getFreq();

        return string + "}"; //matches closing of initial '{'
    }

    @Override
    public String toJson() {
        String string = "{\"id\":\"" + this.getIdStr() + "\", " +
                "\"type\":\"" + this.getType().toString() + "\", " +
                "\"value\":\"" + this.getValue();
        // The mod key appears only when mod is not null. The value's closing quote is written by
        // whichever part follows.
        if(this.getMod() != null) {
            string += "\", \"mod\":\"" + this.getMod().toString();
        }
        // A null quant or freq is written as the quoted text "null". The function and phrase
        // fields are not written.
        string += "\", \"temporalFunction\":\"" + this.getTemporalFunction() + "\", " +
                "\"anchorID\":\"" + this.getAnchorTimeIdStr() + "\", " +
                "\"beginPoint\":\"" + this.getBeginPointStr() + "\", " +
                "\"endPoint\":\"" + this.getEndPointStr() + "\", " +
                "\"quantity\":\"" + this.getQuant() + "\", " +
                "\"frequency\":\"" + this.getFreq() + "\"";
        return string + "}";
    }

    @Override
    public TimeMLTimex clone() {
        // Cloning goes back through the constructor, so a short DATE value prints its warning
        // again.
        return new TimeMLTimex(this.getId(), this.getType(), this.getValue(), this.getMod(), this.getTemporalFunction(),
                this.getAnchorTimeId(), this.getFunction(), this.getBeginPoint(), this.getEndPoint(), this.getQuant(), this.getFreq(), this.getPhrase());
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ITimeMLTimex)) {
            return false;
        }
        ITimeMLTimex other = (ITimeMLTimex) obj;
        if(this.tID != other.getId()) {
            return false;
        }
        if(type != other.getType()) {
            return false;
        }
        if(!Objects.equals(value, other.getValue())) {
            return false;
        }
        // The three enum fields are compared by identity, and null matches only null.
        if(mod != other.getMod()) {
            return false;
        }
        if(temporalFunction != other.getTemporalFunction()) {
            return false;
        }
        if(anchorID != other.getAnchorTimeId()) {
            return false;
        }
        if(documentFunction != other.getFunction()) {
            return false;
        }
        if(beginPoint != other.getBeginPoint()) {
            return false;
        }
        if(endPoint != other.getEndPoint()) {
            return false;
        }
        if(!Objects.equals(quant, other.getQuant())) {
            return false;
        }
        if(!Objects.equals(freq, other.getFreq())) {
            return false;
        }
        if(!Objects.equals(phrase, other.getPhrase())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // This covers the same twelve fields as equals.
        return Objects.hash(tID, type, value, mod, temporalFunction, anchorID, documentFunction, beginPoint, endPoint, quant, freq, phrase);
    }
}
