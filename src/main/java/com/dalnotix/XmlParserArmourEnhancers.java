/*
 * Reads one armour enhancer record from an XML pull parser into an immutable object of strings.
 * readRecord starts on an "ArmorEnhancer" start tag and walks its child elements, copying the text
 * of each known child into the slot matching its position in elementName. Unknown children are
 * skipped with the inherited skip, and the filled array goes to the ArmourEnhancer constructor,
 * which maps slots to fields by index.
 */
package com.dalnotix;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserArmourEnhancers extends XmlParser_Common {
	
	/**
	 * Tag names for this record type; startTag is not read within this class.
	 */
	protected String startTag = "ArmorEnhancers";
	protected String recordTag = "ArmorEnhancer";
	
	// read the declared elements of one record as text
	protected ArmourEnhancer readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
		
		parser.require(XmlPullParser.START_TAG, ns, recordTag);
		
		// Don't forget to add space in array to match number of elements in the list
		String [] strings = new String[10];
		boolean match;
		
		// Position here is the slot index, which the ArmourEnhancer constructor reads back by
		// number, so the two orders must match.
		String [] elementName = new String [] {
		                                       "ImageID", 
		                                       "Name",
		                                       "ItemPoints",
		                                       "Socket",
		                                       "ProtectionIncrease",
		                                       "DurabilityIncrease",
		                                       "Price",
		                                       "Markup",
		                                       "Source",
		                                       "DiscVUName",
};	
					
		// Ends at the first END_TAG reached at this level, the record's own closing tag, provided
		// each child is fully consumed by readTextTag or skip.
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() != XmlPullParser.START_TAG) {
				continue;
			}
			
			final String name = parser.getName();
			match = false;
			
			// Runs over all ten names without stopping, so a repeated child element overwrites the
			// earlier value.
			for(int i=0; i < strings.length; i++) {
				if (name.equals(elementName[i])) {
					strings[i] = readTextTag(parser, elementName[i]);
					// Null text is stored as "", but a child that never appears leaves its slot
					// null.
					if (strings[i]==null)
						strings[i]="";
					match=true;
				} 
			}
			if(!match)
				skip(parser);
		}
		return new ArmourEnhancer(strings);		
	}

	// Armour enhancer properties as strings, cast as required when used
	public static class ArmourEnhancer {
		public final String imageId;
		public final String name;
		public final String itemPoints;
		public final String socket;
		public final String protectionIncrease;
		public final String durabilityIncrease;
		public final String price;
		public final String markup;
		public final String source;
		public final String discVUName;
				
		private ArmourEnhancer(String [] strings) {
		      imageId=strings[0];
		      name=strings[1];
		      itemPoints=strings[2];
		      socket=strings[3];
		      protectionIncrease=strings[4];
		      durabilityIncrease=strings[5];
		      price=strings[6];
		      markup=strings[7];
		      source=strings[8];
		      discVUName=strings[9];
		      
		}
	}
}
