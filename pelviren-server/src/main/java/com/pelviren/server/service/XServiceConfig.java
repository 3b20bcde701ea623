/*
 * Reads and saves user settings through the user's getSys and setSys. When isOneRecord is set, all
 * fields are stored as one record under configKey; otherwise each field is stored under configKey
 * plus its name. Reads return a single-row XRowSet, and a save re-reads so the caller gets the
 * stored values. configKey must be set before either call.
 */
package com.pelviren.server.service;

import com.pelviren.server.XDb;
import com.pelviren.server.XSql;
import com.pelviren.server.XUser;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XRowSet;

import java.util.HashMap;

public class XServiceConfig extends XService {
	private static String[] configStrings;

	static {

		// ----------------------------------------------------------------------------

		configStrings = new String[] {

		/******* 0 ********/unscramble(""),

		/******* 1 ********/unscramble(""),

		/******* 2 ********/unscramble(""),

		/******* 3 ********/unscramble("")

		// ----------------------------------------------------------------------------

		};
	}

	// XORs each character with a repeating five-value key
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		// Returning here keeps the do-while from touching chars[0] of an empty array.
		if (chars.length == 0) return "";
		int i = 0;
		do {
			int key;
			// The key cycles by position, so index 5 reuses the key of index 0.
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 37;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public String configKey = null; // 주키 : 전체 설정 저장키를 뜻함
	public String fieldList = null; // 필드리스트
	public boolean isOneRecord = false; // 단일레코드 : 각항목을 단일 문자열로 저장 할 경우
	public String fieldLength = null; // 필드길이
	public String editProperty = null; // 편집속성

	/**
	 * functionId matching configStrings[1] reads, configStrings[0] saves, and anything else yields
	 * functionNameError.
	 */
	public HashMap defaultFunctions(HashMap hashMap) throws Exception {
		if (functionId.equals(configStrings[1]))
			return readData(hashMap);
		if (functionId.equals(configStrings[0]))
			return saveData(hashMap);
		return functionNameError();
	}

	public HashMap readData(HashMap hashMap) throws Exception {
		XRowSet xRowSet = getConfigData(user, xdb(), fieldList);
		return addReturnMap(configStrings[3], xRowSet);
	}

	public XRowSet getConfigData(XUser xUser, XDb xDb, String fieldList)
			throws Exception {
		if (configKey == null)
			throw new Exception(configStrings[2]);
		XRowSet xRowSet = new XRowSet();
		// fieldList is read as name/default pairs, so an odd count throws on fs[k + 1].
		String[] fs = XLet.kArray(fieldList);
		if (isOneRecord) {
			// The whole record is fetched once and each field's value is taken from it, falling
			// back to that field's default.
			String record = xUser.getSys(xDb, configKey, null);
			for (int k = 0; k < fs.length; k += 2) {
				String name = fs[k];
				String value = fs[k + 1];
				value = XLet.kRead(record, name, value);
				xRowSet.insertField(name, XLet.kRead(fieldLength, name, 100));
				// Only one row is ever created, and every field's value is set on that row.
				if (xRowSet.getRowCount() < 1)
					xRowSet.insertRow();
				xRowSet.setString(name, value);
			}
		} else {
			for (int j = 0; j < fs.length; j += 2) {
				String name = fs[j];
				String value = fs[j + 1];
				// The storage key is configKey followed by the field name, so configKey "A" with
				// field "b" is read from "Ab".
				value = xUser.getSys(xDb, configKey + name, value);
				xRowSet.insertField(name, XLet.kRead(fieldLength, name, 100));
				if (xRowSet.getRowCount() < 1)
					xRowSet.insertRow();
				xRowSet.setString(name, value);
			}
		}
		XSql.setFieldProperty(xRowSet, editProperty);
		return xRowSet;
	}

	public HashMap saveData(HashMap hashMap) throws Exception {

		if (configKey == null)
			throw new Exception(configStrings[2]);
		XRowSet xRowSet = XRowSet.getRowSet(hashMap);
		if (!isOneRecord) {
			XField[] xFields = xRowSet.getFields();
			for (int i = 0; i < xFields.length; i++) {
				// This uses the same configKey-plus-name scheme as getConfigData, so saved fields
				// are read back from the same keys.
				String code = configKey + xFields[i].getName();
				user.setSys(xdb(), code, xRowSet.getStringSql(i));
			}
		} else {
			String record = xRowSet.getParamString();
			user.setSys(xdb(), configKey, record);
		}
		// Passing null works because readData ignores its argument.
		return readData(null);
	}
}
