package telrilor.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The options, kept in a record store of their own whose first record holds them.
 */
public final class OptionsStore {

	private static final String STORE_NAME = "Options";
	private static OptionsStore instance;

	/**
	 * "Add new Items at Front"
	 */
	public boolean compact;

	public static OptionsStore getInstance() {
		if (instance == null) {
			instance = new OptionsStore();
			instance.load();
		}
		return instance;
	}

	/**
	 * Before the first save there is no store, and the defaults stay.
	 */
	private void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE_NAME, false);
			try {
				byte[] data = store.getRecord(1);
				compact = new DataInputStream(new ByteArrayInputStream(data)).readBoolean();
			} finally {
				store.closeRecordStore();
			}
		} catch (RecordStoreException e) {
		} catch (IOException e) {
		}
	}

	public void save() throws RecordStoreException, IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(compact);
		out.close();
		byte[] data = bytes.toByteArray();
		RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
		try {
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} finally {
			store.closeRecordStore();
		}
	}
}
