/*
 * Reads one armour item record from an XML pull parser into an immutable object of strings.
 * readRecord starts on an "ArmorItem" start tag, copies each known child's text into the slot at
 * that name's position in elementName, and skips any other child. The ArmourItem constructor then
 * copies slots to fields by index, so elementName order and constructor order must stay aligned.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserArmourItems extends XmlParser_Common {
	
	protected String startTag = "ArmorItems";
	protected String recordTag = "ArmorItem";
	
	// read the declared elements of one record as text
	protected ArmourItem readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
		
		parser.require(XmlPullParser.START_TAG, ns, recordTag);
		
		// Don't forget to add space in array to match number of elements in the list
		String [] strings = new String[9];
		boolean match;
		
		String [] elementName = new String [] {
		                                       "ImageID", 
		                                       "Name",
		                                       "ArmorName",
		                                       "Weight",
		                                       "Price",
		                                       "MarkupM",
		                                       "MarkupF",
		                                       "PlanetName",
		                                       "DiscVUName",
};	
					
		// Exits on this record's closing tag, as long as every child is fully consumed by
		// readTextTag or skip before the next iteration.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			final String name = parser.getName();
			match = false;
			
			// Repeated children overwrite earlier values, and children that never appear leave
			// their slot null; only a null read is turned into "".
			for(int i=0; i < strings.length; i++) {
				if (name.equals(elementName[i])) {
					strings[i] = readTextTag(parser, elementName[i]);
					if (strings[i]==null)
						strings[i]="";
					match=true;
				} 
			}
			if(!match)
				skip(parser);
		}
		return new ArmourItem(strings);		
	}

	// Armour item properties as strings, cast as required when used
	public static class ArmourItem { 
		public final String imageID;
		public final String name;
		public final String armourName;
		public final String weight;
		public final String price;
		public final String markupM;
		public final String markupF;
		public final String planetName;
		public final String discVUName;
				
		/**
		 * Slot order follows elementName, e.g. slot 5 is "MarkupM" and slot 6 is "MarkupF".
		 */
		private ArmourItem(String[] strings) {	
			imageID = strings[0];
			name = strings[1];
			armourName = strings[2];
			weight = strings[3];
			price = strings[4];
			markupM = strings[5];
			markupF = strings[6];
			planetName = strings[7];
			discVUName = strings[8];
		}
	}
}
