package edu.veltenia.jtlex.timeml.data;

import java.util.Objects;

/**
 * Timex whose ID and reference numbers are non-negative and printed with a "t" prefix.
 */
public class TimeMLTimex implements ITimeMLTimex {
	
	private final int tID;
	private final TimexType type;
	private final String value;
	private final TimexMod mod;
	private final boolean temporalFunction;
	private final int anchorID;
	private final FunctionInDocument documentFunction;
	private final int beginPoint;
	private final int endPoint;
	private final String quant;
	private final String freq;
	private final String phrase;

	public TimeMLTimex( int tID, TimexType type, String value, TimexMod mod,
			boolean temporalFunction, int anchorID, FunctionInDocument documentFunction,
			int beginPoint, int endPoint, String quant, String freq, String phrase ) {
		
		// Zero is accepted here, unlike event and signal IDs which must be at least 1; anchor,
		// begin and end IDs below follow the same rule.
		if( tID < 0 ) throw new IllegalArgumentException("Error: Time id can't be less than zero.");
		if( type == null ) throw new NullPointerException("Error: Timex type can't be Null.");
		if( value == null ) throw new NullPointerException("Error: Timex value can't be Null.");
		// A failing DATE value is only reported on standard output; the timex is still built.
		if( type == TimexType.DATE && !getValueDigits( value ) )
			System.out.println("Error: Timex value is incorrect. Expected at least 4 digits. Please fix the value for t" + tID);
			
		if( anchorID < 0 ) throw new IllegalArgumentException("Error: Anchor id can't be less than zero.");
		if( beginPoint < 0 ) throw new IllegalArgumentException("Error: beginPoint id can't be less than zero.");
		if( endPoint < 0 ) throw new IllegalArgumentException("Error: endPoint id can't be less than zero.");
		// Stored as NONE rather than null, so getFunction never returns null.
		if( documentFunction == null ) documentFunction = FunctionInDocument.NONE;
				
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
	
	/** Checks that a timex value has at least 4 non-blank characters, unless it is a reference value such as PAST_REF */
	public boolean getValueDigits( String value ) {
		int digits = 0;
		// Whitespace is removed only for the reference-value match, so " PAST_REF " is accepted.
		String value2 = value.replaceAll("\\s+","");
		
		if( value2.equals("PXY") || value2.equals("PAST_REF") || value2.equals("PRESENT_REF") ||
				value2.equals("FUTURE_REF") )
		{
			return true;
		}
		
		// The count runs over the original value and skips plain spaces only; "1998" counts 4 and
		// passes, "98" counts 2 and fails.
		for( int i = 0; i < value.length(); i++ ) {
			if( value.charAt(i) != ' ' ) {
				digits++;
			}
		}
		
		if( digits < 4 ) return false;
		
		return true;
	}

	/**
	 * Timex id.
	 * @return Timex id.
	 */
	@Override
	public String getID() {
		return "t" + tID;
	}

	/**
	 * Time type.
	 * @return Time type.
	 */
	@Override
	public TimexType getType() {
		return type;
	}

	/**
	 * Timex value.
	 * @return Timex value.
	 */
	@Override
	public String getValue() {
		return value;
	}

	/**
	 * Timex mod.
	 * @return Timex mod.
	 */
	@Override
	public TimexMod getMod() {
		return mod;
	}

	/**
	 * Boolean indicating whether Timex is temporal function or not.
	 * @return Boolean indicating whether Timex is temporal function or not.
	 */
	@Override
	public boolean getTemporalFunction() {
		return temporalFunction;
	}

	/**
	 * Timex anchor id.
	 * @return Timex anchor id.
	 */
	@Override
	public int getAnchorTimeId() {
		return anchorID;
	}

	/**
	 * Timex anchor id as a string.
	 * @return Timex anchor id as a string.
	 */
	@Override
	public String getAnchorTimeIdStr() {
		// Formats the number like a timex ID; anchorID 0 gives "t0". Begin and end points are
		// formatted the same way.
		return "t" + anchorID;
	}

	/**
	 * Document function.
	 * @return Document function.
	 */
	@Override
	public FunctionInDocument getFunction() {
		return documentFunction;
	}

	/**
	 * Timex begin point.
	 * @return Timex begin point.
	 */
	@Override
	public int getBeginPoint() {
		return beginPoint;
	}
	
	/**
	 * Timex begin point as a string.
	 * @return Timex begin point as a string.
	 */
	@Override
	public String getBeginPointStr() {
		return "t" + beginPoint;
	}

	/**
	 * Timex end point.
	 * @return Timex end point.
	 */
	@Override
	public int getEndPoint() {
		return endPoint;
	}
	
	/**
	 * Timex end point as a string.
	 * @return Timex end point as a string.
	 */
	@Override
	public String getEndPointStr() {
		return "t" + endPoint;
	}

	/**
	 * Timex quant.
	 * @return Timex quant.
	 */
	@Override
	public String getQuant() {
		return quant;
	}

	/**
	 * Timex freq.
	 * @return Timex freq.
	 */
	@Override
	public String getFreq() {
		return freq;
	}
	
	/**
	 * Timex phrase.
	 * @return Timex phrase.
	 */
	@Override
	public String getPhrase() {
		return phrase;
	}

	@Override
	public String toString() {

		String ret = "Timex: {" + "tID = " + this.getID() + ", Type = " + this.getType() + 
				", Value = " + this.getValue() +
				", Mod = " + this.getMod() + ", Temporal Function? " + this.getTemporalFunction() + 
				", AnchorID = " + this.getAnchorTimeIdStr() + ", Begin Point = " + this.getBeginPointStr() + 
				", End Point = " + this.getEndPointStr() + ", Quantity = " + this.getQuant() + 
				", Frequency = " + this.getFreq();
		ret += "}";
		return ret;
	}
	
	@Override
	public String toJson() {
		
		String ret = "{\"id\":\"" + getID() +
				 "\", \"type\":\"" + getType().toString() + 
				 "\", \"value\":\"" + getValue();
		
		// A null mod leaves the key out; a null quantity or frequency is written as the text
		// "null" inside quotes.
		if(getMod() != null) {
						
			ret += "\", \"mod\":\"" + getMod().toString();
		}
		// The boolean is written as the quoted text "true" or "false".
		ret += "\", \"temporalFunction\":\"" + getTemporalFunction() + 
				"\", \"anchorID\":\"" + getAnchorTimeIdStr() + 
				"\", \"beginPoint\":\"" + getBeginPointStr() + 
				"\", \"endPoint\":\"" + getEndPointStr() +
				"\", \"quantity\":\"" + getQuant() + 
				"\", \"frequency\":\"" + getFreq() + "\""; 
		ret += "}";			
		return ret;
	}
	
	@Override
	public TimeMLTimex clone(){
		return new TimeMLTimex(tID, this.getType(), this.getValue(), this.getMod(), this.getTemporalFunction(),
				this.getAnchorTimeId(), this.getFunction(), this.getBeginPoint(), this.getEndPoint(),
				this.getQuant(), this.getFreq(), this.getPhrase());
		
	}
	
	@Override
	public int hashCode() {

		// tID and the type's hash are added as numbers before concatenation; every other field is
		// appended as text, nulls as "null".
		return (tID+type.hashCode()+"").concat(value).concat(mod+"")
				.concat(temporalFunction+"").concat(anchorID+"").concat(documentFunction+"")
				.concat(beginPoint+"").concat(endPoint+"").concat(quant+"").concat(freq+"")
				.concat(phrase+"").hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ITimeMLTimex)) {
			return false;
		}
		
		ITimeMLTimex obj = (ITimeMLTimex) o;
		
		if(!this.getID().equals(obj.getID())) return false;
		if(this.type != obj.getType()) return false;
		if(!Objects.equals(this.value, obj.getValue())) return false;
		if(this.mod != obj.getMod()) return false;
		if(this.temporalFunction != obj.getTemporalFunction()) return false;
		if(this.anchorID != obj.getAnchorTimeId()) return false;
		if(this.documentFunction != obj.getFunction()) return false;
		if(this.beginPoint != obj.getBeginPoint()) return false;
		if(this.endPoint != obj.getEndPoint()) return false;
		if(!Objects.equals(this.quant, obj.getQuant())) return false;
		if(!Objects.equals(this.freq, obj.getFreq())) return false;
		if(!Objects.equals(this.phrase, obj.getPhrase())) return false;
		
		return true;
	}

}
