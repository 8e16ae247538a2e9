/*
 * Keeps dated notes in an RMS record store named "notefile", each record a UTF string "date-note",
 * and mirrors them in an in-memory array that lookups read. The constructor opens the store, loads
 * the array through setRecords, then purges entries whose date sorts before minDate. AddNew writes
 * to the store and reloads the array from it, while RemoveItem edits the array and rebuilds the
 * whole store from it.
 */
package Bangla;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class Records  {

  RecordStore recordStore = null;
  String fileName =null;
  /**
   * Rows of [date, note]. Only the first numRecords rows are valid, because RemoveItem lowers the
   * count without shrinking the array.
   */
  private String[][] allRecords;
  private int numRecords;

  public Records(String minDate) {
      fileName = "notefile";
      try {
          recordStore = RecordStore.openRecordStore(fileName, true);
          setRecords();
          CheckValidity(minDate);
      } catch (RecordStoreException e) {
          e.printStackTrace();
      }
  }

  public void Close() throws RecordStoreNotOpenException, RecordStoreException {
      //Close the RecordStore, deleting it when it holds no records
      if(recordStore.getNumRecords()==0){
    	  String name = recordStore.getName();
    	  recordStore.closeRecordStore();
          RecordStore.deleteRecordStore(name);
      }else{
          recordStore.closeRecordStore();
      }
  }

  public void DeleteRecordStore() throws RecordStoreNotOpenException, RecordStoreException {
      recordStore.closeRecordStore();
      RecordStore.deleteRecordStore(fileName);
  }

  /**
   * An existing entry for the same date is removed first, so adding a date again replaces its
   * note.
   */
  public synchronized void AddNew(String date, String note) throws RecordStoreException {
      int index=isDateExist(date, note);

      if(index!=-1){
         RemoveItem(index);
      }

      try {
          // Convert String data to a byte array
          ByteArrayOutputStream outStream = new ByteArrayOutputStream();
          DataOutputStream dataOut = new DataOutputStream(outStream);
          dataOut.writeUTF(date+"-"+note);
          byte[] byteData = outStream.toByteArray();//convert into byte array
          recordStore.addRecord(byteData,0,byteData.length);

      } catch (IOException e) {
      }
      // The new record's id is not kept, so the cache is rebuilt from the store.
      allRecords = null;
      setRecords();
  }

  private int isDateExist(String date, String content) {
      int index=-1;
      for (int i = 0; i < numRecords; i++) {
          if (date.equals(allRecords[i][0])) {
              index=i;
              break;
          }
      }
      return index;
  }

  public void RemoveItem(int index) throws RecordStoreException {
      try {
          // Shifting left over the removed slot keeps the valid rows contiguous. The last old row
          // is left stale and lies past numRecords.
          for( int i=index; i<numRecords-1;i++){
              allRecords[i][0]=allRecords[i+1][0];
              allRecords[i][1]=allRecords[i+1][1];
          }
          numRecords--;
          // delete all
          DeleteRecordStore();
          recordStore = RecordStore.openRecordStore(fileName, true);
          //save new list
          for (int index1 = 0; index1 < numRecords; index1++) {
              try {
                  ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                  DataOutputStream dataOut = new DataOutputStream(outStream);

                  dataOut.writeUTF(allRecords[index1][0] + "-" + allRecords[index1][1]);
                  byte[] byteData = outStream.toByteArray();//convert into byte array
                  recordStore.addRecord(byteData, 0, byteData.length);

              } catch (IOException e) {
          		}
          }

      } catch (RecordStoreException e) {
          e.printStackTrace();
          throw e;
      }

  }

  /**
   * Returns the first matching note, or an empty string when the date is not stored.
   */
  public String GetNote(String date) {
      for (int index = 0; index < numRecords; index++) {
          if (date.equals(allRecords[index][0])) {
             return allRecords[index][1];
          }
      }
      return "";
  }

  private void CheckValidity(String minDate) throws RecordStoreException {

      for (int i = 0; i < numRecords; i++) {
         
          // This is a lexicographic string comparison, so dates only order correctly with
          // fixed-width fields. For example, "10" sorts before "9".
          if (allRecords[i][0].compareTo(minDate)<0) {
    		RemoveItem(i);
            // RemoveItem shifted the next entry into slot i, so the index steps back to examine
            // it.
            i--;
          }
      }
  }

  private void setRecords() {
      try {
          numRecords = recordStore.getNumRecords();
          allRecords = new String[numRecords][2];
          RecordEnumeration re = Enumerate();// Enumerate the records

          int myindex = 0;
          while (re.hasNextElement()) {
              ByteArrayInputStream inStream = new ByteArrayInputStream(re.nextRecord());
              DataInputStream inputStream = new DataInputStream(inStream);
              String entry = inputStream.readUTF();
              
              // each record is stored as "date-note"
              int dash = entry.indexOf("-");
             
              allRecords[myindex][0] = entry.substring(0,dash);
              
              allRecords[myindex][1] = entry.substring(dash+1);
             
              myindex++;
          }
          re.destroy();

      } catch (Exception e) {
      	e.printStackTrace();
      }
  }

  public synchronized RecordEnumeration Enumerate() throws RecordStoreNotOpenException {
		// Records come back in no defined order, and with keepUpdated false the enumeration does
		// not follow later changes.
		return recordStore.enumerateRecords(null, null, false);//filter and comparator --> NULL
  }
}
