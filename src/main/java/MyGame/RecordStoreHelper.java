/*
 * Saves key/value pairs as "#key#value" records in the "save" record store: saveEntry overwrites
 * every record containing "#key#" and appends a new record only if none matched. It returns an
 * empty string on success or the RecordStoreException message on failure.
 */
package MyGame;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStoreHelper {
	
	//stores "#key#value" records, replacing any record that holds the key
	
	private static RecordStore recordStore  = null;
	
	private RecordStoreHelper()
	{
	}
	
	 public static String saveEntry(String key, String value ){
		 String output = "";
		try{
		recordStore = RecordStore.openRecordStore("save",true);
		int recSize =  recordStore.getNumRecords();
		
		// Record ids are walked 1 to getNumRecords; saveEntry("score", "120") rewrites a
		// "#score#50" record as "#score#120".
		for (int i = 1;i <= recSize;i++){
			
			String searchKey = new StringBuffer ().append("#").append ( key).append("#").toString();
			 String str = new String(recordStore.getRecord(i));
			if ( str.indexOf ( searchKey) >= 0 ){
				
				output = new StringBuffer ().append("#").append(key).append("#").append(value).toString();
				recordStore.setRecord(i,output.getBytes(),0,output.getBytes().length);
		}
	}
		recordStore.closeRecordStore();
		
		// output is set only after a rewrite, so when it is set no append is needed.
		if( output != "" ){
			return "";
		}
		
		try {

			recordStore = RecordStore.openRecordStore("save", true);
			String finalString = new StringBuffer ().append("#").append(key).append("#").append(value).toString();
			recordStore.addRecord(finalString.getBytes(), 0,finalString.getBytes().length);
			recordStore.closeRecordStore();
			
		} catch (RecordStoreException e) {
			return e.getMessage();
		}
	  } catch ( RecordStoreException e ) {
  		return e.getMessage();
  	  }
		
		return "";
  }
}
