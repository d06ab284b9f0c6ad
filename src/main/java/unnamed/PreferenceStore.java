/*
 * Persists string settings in MIDP record stores, one store per key holding a single record. Any
 * record store failure is printed, and load then returns the empty string.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// keeps each value in an RMS record store named by its key, so it is found again after a restart
public final class PreferenceStore {

    public static String load(String key) {
        String value = "";
        try {
            // Opening with create set means loading an unknown key creates an empty store and
            // returns the default.
            RecordStore recordStore = RecordStore.openRecordStore(key, true);
            if (recordStore.getNumRecords() > 0) {
                // The first record added to a store gets ID 1, so record 1 is the one save writes.
                value = new String(recordStore.getRecord(1));
            }
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void save(String key, String value) {
        try {
            RecordStore recordStore = RecordStore.openRecordStore(key, true);
            // getBytes here and new String in load both use the platform default encoding.
            byte[] data = value.getBytes();
            if (recordStore.getNumRecords() > 0) {
                recordStore.setRecord(1, data, 0, data.length);
            } else {
                recordStore.addRecord(data, 0, data.length);
            }
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
}
