package com.pelviren.e3010001.server.edit;

import com.pelviren.server.XDb;
import com.pelviren.server.XUser;

/**
 * Server side of the stock-in edit: the item cost it gives to the stock tools.
 */
public class InStk
{
	/**
	 * Average unit cost of an item, asked by XTool_base.getItemDateStock when the item has no stored price.
	 * The item's cost record is named only in hidden strings (no file names its table or columns), so no
	 * cost is read here: the item is one without a cost, an error when scan is set, defaultCost otherwise.
	 *
	 * @param db			database of the request
	 * @param user			user of the request
	 * @param icode			item code
	 * @param type			kind of cost asked (the stock tools ask 3)
	 * @param defaultCost	cost of an item without one
	 * @param scan			true: an item without a cost is an error
	 */
	public static double getItemAvgCost(XDb db, XUser user, String icode, int type, double defaultCost, boolean scan) throws Exception
	{
		if(scan)
		{
			throw new Exception(icode);
		}
		return defaultCost;
	}
}
