/*
 * SQLite store of the device's orders, pay records and operator records, kept in dk_orders.db.
 * getInstance keeps one helper bound to the application context. Each pay path calls insertOrder
 * as its order starts, and a paid SMS calls addOperatorRecord. sumAmount totals operator records
 * per device, channel and carrier type.
 */
package com.bridetra.platform.single.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridetra.platform.single.model.PayOrder;
import com.bridetra.platform.single.util.DeviceUtil;

/** The orders and pay records kept on the device. */
public class OrderDao extends SQLiteOpenHelper {
	private static OrderDao instance;
	private final Context context;

	private OrderDao(Context context) {
		super(context, "dk_orders.db", null, 1);
		this.context = context;
	}

	/**
	 * Keyed by the application context. A call with a different application context closes the old
	 * helper and opens a new one; otherwise every caller shares one helper.
	 */
	public static synchronized OrderDao getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.close();
			}
			instance = new OrderDao(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE orders (id INTEGER PRIMARY KEY AUTOINCREMENT, order_id TEXT, pay_type TEXT,"
				+ " product_id TEXT, product_name TEXT, price REAL)");
		// The price columns are REAL while callers pass price strings. SQLite's REAL affinity
		// stores well-formed numeric text as a number, which lets TOTAL add the values.
		db.execSQL("CREATE TABLE pay_record (id TEXT, pay_type TEXT, price REAL, uploaded INTEGER)");
		db.execSQL("CREATE TABLE operator_record (id TEXT, mnc TEXT, channel TEXT, price REAL, uploaded INTEGER,"
				+ " snid TEXT, imei TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the new row id, or -1 when the order could not be stored. */
	public long insertOrder(PayOrder order) {
		ContentValues values = new ContentValues();
		values.put("order_id", order.orderId);
		values.put("pay_type", order.payType);
		values.put("product_id", order.productId);
		values.put("product_name", order.productName);
		values.put("price", order.getPrice());
		return getWritableDatabase().insert("orders", null, values);
	}

	public void addPayRecord(String id, String payType, String price, boolean uploaded) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("pay_type", payType);
		values.put("price", price);
		// The boolean is stored as 1 or 0 in the INTEGER column.
		values.put("uploaded", uploaded);
		getWritableDatabase().insert("pay_record", null, values);
	}

	public void addOperatorRecord(String id, String mnc, String channel, String price, boolean uploaded) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("mnc", mnc);
		values.put("channel", channel);
		values.put("price", price);
		values.put("uploaded", uploaded);
		// The device identifiers are added here so that sumAmount can filter records by device.
		values.put("snid", DeviceUtil.getSnid());
		values.put("imei", DeviceUtil.getImei(context));
		getWritableDatabase().insert("operator_record", null, values);
	}

	/** What this device has paid through a channel on a carrier type. */
	public double sumAmount(String snid, String imei, String channel, String mnc) {
		// TOTAL returns 0.0 rather than NULL when no row matches, so the single result row always
		// holds a number; a device with no records gives 0.0.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT TOTAL(price) FROM operator_record WHERE snid = ? AND imei = ? AND channel = ? AND mnc = ?",
				new String[] { snid, imei, channel, mnc });
		try {
			c.moveToFirst();
			return c.getDouble(0);
		} finally {
			c.close();
		}
	}
}
