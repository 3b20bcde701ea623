/*
 * Maintains item stock records and builds stock-movement and average-cost reports over a database
 * handle. Every query text is assembled from entries of the shared string table plus caller values
 * and run through XDb.exeSql. updateItemStock applies one in/out change to a warehouse column and
 * can require that a row was hit. getItemDateStock fills a per-user temporary table with
 * movements, replays them through ItemAvgCostCompute period by period, and optionally totals
 * quantities per date key and warehouse column. getItemInOutStock builds on getItemDateStock for
 * the opening position, writes each period's closed cost and VAT-adjusted amounts back, and
 * getItemInOutAccount folds a movement result set into per-code totals.
 */
package com.pelviren.e3010001.server.tool;

import com.pelviren.e3010001.server.edit.InStk;
import com.pelviren.server.XDb;
import com.pelviren.server.XUser;
import com.pelviren.work.XDate;
import com.pelviren.work.XField;
import com.pelviren.work.XLet;
import com.pelviren.work.XNum;
import com.pelviren.work.XRowSet;
import com.pelviren.work.XString;

import java.sql.ResultSet;
import java.sql.Types;

public class XTool_base
{
	/**
	 * Positional table shared by the whole class; each entry is built once at class load by
	 * toChars then fromChars, so code refers to entries only by index and inserting or removing an
	 * entry shifts every later index.
	 */
	private final static String[] STR =
	{
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),
		fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars("")),fromChars(toChars(""))
	};
	
	/**
	 * Warehouse names in column order; getItemWrrName and getItemWrrNo treat position 0 as
	 * warehouse number 1.
	 */
	public static final String ITEM_WRR_ARRAY[] = fromChars(toChars("")).split(fromChars(toChars("")));
	
	public static void updateItemStock(XDb db, String icode, String date, String wrr, char si, String money, boolean scan) throws Exception
	{
		// The statement names the warehouse column twice around the in/out expression, then limits
		// it by item code and date.
		StringBuffer sb = new StringBuffer();
		
		sb.append(STR[1]);
		sb.append(wrr);
		sb.append("");
		sb.append(wrr);
		sb.append(getIOString(si, money));
		sb.append(STR[6]);
		sb.append(icode);
		sb.append(STR[5]);
		sb.append(date);
		sb.append(STR[3]);
		
		// When scan is true, a statement that touches no row raises an exception naming the item
		// code and date; when false, a miss passes silently.
		db.exeSql(sb.toString());
		
		if(scan)
		{
			if(db.rows() < 1)
			{
				throw new Exception(XLet.add(STR[2], icode, STR[4], date, ""));
			}
		}
	}
	public static void updateItemStock(XDb db, String icode, String date, String wrr, char si, double money, boolean scan) throws Exception
	{
		// The double amount is formatted with XNum.format before it is placed in the statement
		// text.
		updateItemStock(db, icode, date, wrr, si, XNum.format(money), scan);
	}
	public static void updateItemStock(XDb db, String icode, String date, String wrr, char si, String money) throws Exception
	{
		// Overloads without a scan argument always demand that at least one row was updated.
		updateItemStock(db, icode, date, wrr, si, money, true);
	}
	public static void updateItemStock(XDb db, String icode, String date, String wrr, char si, double money) throws Exception
	{
		updateItemStock(db, icode, date, wrr, si, XNum.format(money));
	}
	public static void updateItemStock(XDb db, String icode, String date, int wrrno, char si, String money) throws Exception
	{
		// wrrno is 1-based; a number below 1 or past the array length throws
		// ArrayIndexOutOfBoundsException.
		updateItemStock(db, icode, date, getItemWrrName(wrrno), si, money);
	}
	
	public static String getIOString(char si, String money)
	{
		// The direction char is glued to the trimmed amount, so an amount that is empty after
		// trimming leaves a one-char string and the substring below throws
		// StringIndexOutOfBoundsException.
		String retv = (si + money.trim());
		String s = retv.substring(0, 2);
		
		// If the first two chars match either of two pairs, those two chars are removed and only
		// the remainder is returned; any other prefix is returned unchanged.
		if(s.equals(STR[26]) || s.equals(STR[25]))
		{
			retv = ("" + retv.substring(2));
		}
		else if(s.equals(STR[24]) || s.equals(STR[23]))
		{
			retv = ("" + retv.substring(2));
		}
		
		return retv;
	}
	
	public static String getItemWrrName(int wrrno) throws Exception
	{
		// Converts a 1-based warehouse number to its name; for example wrrno 1 returns element 0.
		return ITEM_WRR_ARRAY[wrrno - 1];
	}
	
	public static int getItemWrrNo(String wrr) throws Exception
	{
		int n;
		// Inverse of getItemWrrName: the 0-based position found is returned plus one, and a name
		// not in the list raises an exception carrying that name.
		n = XLet.inArray(ITEM_WRR_ARRAY, wrr);
		if(n < 0)
		{
			throw new Exception(STR[0] + wrr);
		}
		return (n + 1);
	}
	
	public static boolean isItemStockEmpty(XDb db, String icode, boolean flag) throws Exception
	{
		// With flag set, an item with no stock row is an error; with flag clear, no rows counts as
		// empty.
		db.exeSql(STR[159] + STR[105] + icode + STR[3]);
		if(db.rows() < 1 && flag)
		{
			throw new Exception(STR[160] + icode);
		}
		
		double d = 0.0;
		XRowSet rs = db.getRowSet();
		// Every field of every returned row is checked, and the first non-zero value ends the scan
		// with false.
		for(int i = 0; rs.setRowIndex(i); i++)
		{
			for(int c = 0; c < rs.getFieldCount(); c++)
			{
				d = rs.getDouble(c);
				if(0.0 != d)
				{
					return false;
				}
			}
		}
		
		return true;
	}
	
	public static String[] getCloseDayRange(int closeDay, String date1, String date2) throws Exception
	{
		String sdate = null, edate = null;
		// A closeDay below 1 means whole calendar months: the range runs from the first to the
		// last day of date2's month.
		if(closeDay < 1)
		{
			sdate = XDate.getDateFirst	(date2);
			edate = XDate.getDateLast	(date2);
		}
		else
		{
			// Otherwise the start uses the day after the close day and the end uses the close day
			// itself; closeDay 25 passes 26 with date1 and 25 with date2.
			sdate = XDate.getDateThis(date1, closeDay + 1);
			edate = XDate.getDateThis(date2, closeDay);
		}
		return new String[]{sdate, edate};
	}
	
	public static Object[] getItemDateStock(XDb db, XUser user, String gcode, String icode, String sdate, String edate, int mode, boolean detail, String tid) throws Exception
	{
		// The temporary table name combines the user index and tid, so concurrent callers with
		// different users or tids get separate tables.
		db.addTempTableReplace(STR[77], XLet.add(user.getUserIdx(), STR[101], tid), false);
		db.exeSql(new XString().add(STR[60]) .add(STR[82]) .add(STR[61]) .add(STR[102]).add(STR[69]) .add(STR[98]) .add(STR[112]).add(STR[81]) .add(STR[62]) .add(STR[58]) .add(STR[84]).add(STR[100]));
		db.exeSql(STR[63]);
		
		String priceColumn = mode == 1 ? STR[95]:STR[93];
		// The edate clause is added to each block only when edate is given; with null edate every
		// block runs unrestricted by date.
		String wrrcode = null == edate ? "" : XLet.add(STR[72], edate, STR[103]); 
		// Seven insert blocks share one shape and differ only in their source fragments; each uses
		// the same price column and item code.
		db.exeSql(new XString().add(STR[110]).add(STR[106]).add(priceColumn).add(STR[96]).add(STR[70]).add(STR[56]).add(STR[108]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(STR[67]).add(STR[106]).add(priceColumn).add(STR[76]).add(STR[64]).add(STR[92]).add(STR[55]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(STR[67]).add(STR[106]).add(priceColumn).add(STR[94]).add(STR[83]).add(STR[89]).add(STR[55]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(STR[67]).add(STR[106]).add(priceColumn).add(STR[97]).add(STR[57]).add(STR[87]).add(STR[108]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(STR[67]).add(STR[106]).add(priceColumn).add(STR[59]).add(STR[57]).add(STR[87]).add(STR[86]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(STR[67]).add(STR[106]).add(priceColumn).add(STR[90]).add(STR[78]).add(STR[88]).add(STR[55]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(STR[67]).add(STR[106]).add(priceColumn).add(STR[107]).add(STR[75]).add(STR[99]).add(STR[55]).add(icode).add(STR[103]).add(wrrcode).add(STR[85])
						      .add(""));
		db.exeSql(STR[66]);
		db.exeSql(STR[80]);
		
		// Opening balance is taken up to the day before sdate and merged in grouped form.
		addStockBalance(db, user, icode, XDate.getDateAdd(sdate, -1), edate, mode, true);
		
		double fQty   = db.exeSql(new XString(STR[74]).add(STR[105]).add(icode).add(STR[3])).getDouble(1);
		// A missing or non-positive opening price falls back to the item's average cost from InStk
		// before the cost replay starts.
		double fPrice = db.exeSql(XLet.add(STR[104], icode, STR[3])).getDouble(1);
		if (fPrice <= 0.0) {
			fPrice = InStk.getItemAvgCost(db, user, icode, 3, 0.0, false);
		}
		ItemAvgCostCompute IAC = new ItemAvgCostCompute(user, fQty, fPrice, 0.0);
		
		XRowSet rowset = null;
		ResultSet arsDate = db.exeSql(STR[111]);
		arsDate.beforeFirst();
		// Rows are replayed in query order; when the period key changes, the running period is
		// closed before the next one opens, so rows must arrive sorted by that key.
		while(arsDate.next())
		{
			if(IAC.isNewPeriod(arsDate.getString(STR[68])))
			{
				IAC.closePeriod(user);
				IAC.openNextPeriod();
			}
			int type = arsDate.getInt(STR[50]);
			// Types 11 to 19 and 23 add to the period's inbound quantity and money; only type 11
			// also counts as a purchase.
			if(type >= 11 && type <= 19 || type == 23)
			{
				IAC.periodInQty = IAC.periodInQty + arsDate.getDouble(STR[38]);
				IAC.periodInMoney = IAC.periodInMoney + arsDate.getDouble(STR[71]);
				if(type == 11)
				{
					IAC.addPurchase(user, arsDate.getDouble(STR[38]), arsDate.getDouble(STR[71]));
				}
			}
			else if(type == 1)
			{
				// A type 1 row sets the cost directly instead of moving stock.
				IAC.setCost(user, arsDate.getDouble(STR[71]));
			}
			else
			{
				IAC.addStock(arsDate.getDouble(STR[38]));
			}
			
			// The last row closes its period here because no later row will trigger the change
			// check; an empty result closes no period at all.
			if(arsDate.isLast())
			{
				IAC.closePeriod(user);
			}
		}
		
		if(detail)
		{
			// The group filter is added only when gcode is given, and is applied both to the
			// rowset query and to the movement query.
			String gcode2 = null == gcode ? "" : XLet.add(STR[91], gcode, STR[103]);
			
			db.exeSql(new XString(STR[73]).add(STR[105]).add(icode).add("").add(gcode2).add(""));
			rowset = db.getRowSet();
			
			ResultSet rs = db.exeSql(XLet.add(STR[65], gcode2, STR[109]));
			String s_date_year_month = "";
			boolean flag = true;
			String s_date_year_month2;
			String wrr;
			double d;
			rs.beforeFirst();
			while(rs.next())
			{
				s_date_year_month2 = rs.getString(STR[45]);
				// The key lookup runs only when the key differs from the previous row's, so
				// consecutive rows with the same key reuse the earlier result and rows whose key
				// has no rowset row are skipped.
				if(!s_date_year_month2.equals(s_date_year_month))
				{
					flag = rowset.isFindRow(STR[45], s_date_year_month2);
					s_date_year_month	= s_date_year_month2;
				}
				if(!flag)
				{
					continue;
				}
				
				wrr	= XTool.getItemWrrName(rs.getInt(STR[79]));
				d   = rs.getDouble(STR[38]);
				
				// Each movement quantity is added to the column named after its warehouse number,
				// accumulating across rows.
				rowset.setDouble(wrr, rowset.getDouble(wrr) + d);
			}
		}
		
		// Element 0 holds closing quantity, current cost and last purchase cost; element 1 is null
		// unless detail was requested.
		return new Object[] 
		{
			new double[] {IAC.stockQty, IAC.getCost(), IAC.lastPurchaseCost},
				rowset
		};
	}
	
	private static void addStockBalance(XDb db, XUser user, String icode, String edate, String wrrcode, int mode, boolean group) throws Exception
	{
		// A null edate selects a fixed clause; otherwise the clause uses edate and wrrcode, with a
		// default fragment when wrrcode is null.
		String wrrEdate = null == edate ? STR[21] : XLet.add(STR[22], edate, STR[12], (null == wrrcode ? STR[20]:wrrcode), STR[19]);
		db.addSql(STR[16]).addSql(icode).addSql(STR[17]).addSql(wrrEdate).addSql("").exeSql();
		// With no balance row nothing is inserted and the movement table keeps only its movement
		// rows.
		if(db.rows() < 1)
		{
			return;
		}
		
		String dsBalance	= XDate.formatDate(db.getRs().getDate(1));
		// Mode 1 keys the balance by the full date; other modes keep the first seven chars, for
		// example "2020-03" from a yyyy-MM-dd date.
		String date1		= mode == 1 ? dsBalance : dsBalance .substring(0, 7);
		String balQty		= XNum.format(db.getRs().getDouble(2));
		String wrrBalQty	= XLet.add(STR[18], dsBalance, STR[15], date1, STR[10], balQty, STR[11]);
		// group picks the short insert keyed by date1 alone; the warehouse form also records the
		// balance date.
		if(group)
		{
			db.exeSql(XLet.add(STR[13], date1, STR[14], balQty, STR[11]));
		}
		else
		{
			db.exeSql(wrrBalQty);
		}
	}
	
	public static ResultSet getItemInOutStock(XDb db, XUser user, String gcode, String icode, String wrrcode, String sdate, String edate, int mode, String tid, String fields)  throws Exception
	{
		db.addTempTableReplace (STR[158], XLet.add(user.getUserIdx(), STR[115], tid), false);
		
		db.exeSql(new XString().add(STR[120]).add(STR[82]).add(STR[136]).add(STR[61]).add(STR[102]).add(STR[69]).add(STR[98]).add(STR[128]).add(STR[151]).add(STR[116]).add(STR[155]).add(STR[81]).add(STR[62]).add(STR[58]).add(STR[156]).add(STR[100]));
		
		db.exeSql(STR[118]);
		
		String priceColumn		= mode == 1 ? STR[95]:STR[93];
		// Options are read from the fields string: a season flag equal to 1 and an optional fixed
		// VAT rate.
		boolean priceSeasonType = (1==XLet.kRead(fields, STR[133], 0));
		boolean fixedRateGiven	= XLet.kFind(fields, STR[123]);
		int		fixedRate		= XLet.kRead(fields, STR[123], 0);
		// A fixed rate above 100 becomes 0, which the rate check below then skips, so such a row
		// keeps its amount.
		if(fixedRate > 100)
		{
			fixedRate = 0;
		}
		
				// Same seven-block load as in getItemDateStock, but every block is limited to the
				// range sdate to edate.
				db.exeSql(new XString().add(STR[137]).add(STR[106]).add(priceColumn).add   (STR[144]).add  (STR[70]).add  (STR[56]).add  (STR[108]).add(icode)	.add(STR[140]).add	(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add
						   (STR[67]).add(STR[106]).add(priceColumn).add(STR[139]).add(STR[64]).add(STR[92]).add(STR[55]).add(icode)   .add(STR[140]).add(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add
						   (STR[67]).add(STR[106]).add(priceColumn).add(STR[135]).add(STR[83]).add(STR[89]).add(STR[55]).add(icode)	.add(STR[140]).add(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add
						   (STR[67]).add(STR[106]).add(priceColumn).add(STR[149]).add(STR[57]).add(STR[87]).add(STR[108]).add(icode)	.add(STR[140]).add(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add
						   (STR[67]).add(STR[106]).add(priceColumn).add(STR[134]).add(STR[57]).add(STR[87]).add(STR[86]).add(icode)	.add(STR[140]).add(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add
						   (STR[67]).add(STR[106]).add(priceColumn).add(STR[142]).add(STR[78]).add(STR[88]).add(STR[55]).add(icode)	.add(STR[140]).add(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add
						   (STR[67]).add(STR[106]).add(priceColumn).add(STR[117]).add(STR[75]).add(STR[99]).add(STR[55]).add(icode)	.add(STR[140]).add(sdate)	.add(STR[154]).add(edate)	.add(STR[146]).add(""));

		db.exeSql(STR[145]);
		db.exeSql(STR[132]);
		db.exeSql(STR[143]);
		
		db.exeSql(STR[121]);
		db.exeSql(STR[122]);
		db.exeSql(STR[141]);
		addStockBalance(db, user, icode, sdate, edate, mode, false);
		
		// The opening position comes from getItemDateStock with the day before sdate as its end
		// date, detail on, so the returned rowset holds per-key warehouse quantities.
		String priorDate = XDate.getDateAdd(sdate, -1);
		
		Object[] balance = XTool.getItemDateStock(db, user, gcode, icode, wrrcode, priorDate, mode, true, tid);
		double[] avg = (double[])balance[0];
		
		ItemAvgCostCompute IAC = new ItemAvgCostCompute(user, avg[0], avg[1], avg[2]);
		
		ResultSet arsDate = db.exeSql(STR[119], true);
		arsDate.beforeFirst();
		while(arsDate.next())
		{
			// The first row marks where the first period's closed cost will be written.
			if(arsDate.isFirst())
			{
				IAC.setPeriodRow(arsDate);
			}
			
			if(IAC.isNewPeriod(arsDate.getString(STR[68])))
			{
				// On a period change the closed cost is flushed to the previous period's marker
				// row before setPeriodRow moves the marker; reversing these steps would write the
				// cost onto the new period's row.
				IAC.closePeriod(user);
				IAC.openNextPeriod();
				flushAvgCost(db, user, IAC);
				
				IAC.setPeriodRow(arsDate);
			}
			
			int type = arsDate.getInt(STR[50]);
			
			if(type >= 11 && type <= 19 || type == 23)
			{
				IAC.periodInQty = IAC.periodInQty + arsDate.getDouble(STR[38]);
				IAC.periodInMoney = IAC.periodInMoney + arsDate.getDouble(STR[27]);
				if(type == 11)
				{
					IAC.addPurchase(user, arsDate.getDouble(STR[38]), arsDate.getDouble(STR[27]));
				}
			}
			else if(type != 1)
			{
				IAC.addStock(arsDate.getDouble(STR[38]));
			}
			
			if(arsDate.isLast())
			{
				IAC.closePeriod(user);
				flushAvgCost(db, user, IAC);
			}
		}
		
		double fUnitCost = avg[1];
		XRowSet rowset = (XRowSet)balance[1];
		rowset.beforeFirst();
		while(rowset.next())
		{
			// Quantity is the sum of the warehouse columns; for example fields 3 and 2 with unit
			// cost 4.0 give quantity 5 and balance 20.0 after rounding.
			double qty = user.xnum().convertStk(sumRowFields(rowset));
			double bal = user.xnum().convertMny(qty * fUnitCost);
			String edate1 = rowset.getString(STR[45]);
			db.exeSql(new XString(STR[127]).add(priorDate).add(STR[114]).add(edate1).add(STR[157]). add(edate1).add(STR[153]).add(XNum.format(qty)).add(STR[148]).add(XNum.format(fUnitCost)).add(STR[131]).add(XNum.format(bal)). add(""));
		}
		
		ResultSet rs = db.exeSql(STR[152], true);
		rs.beforeFirst();
		// The loop walks the movement rows, then on exhaustion runs the final query once and sets
		// vatMode to 1 to exit; each continue returns to the next rs row.
		for(int vatMode = 0; vatMode != 1;)
		{
			if(rs.next())
			{
				int type = rs.getInt(STR[50]);
				// Only types 33 and 37 get their amount converted to a pre-VAT value; other types
				// are left as they are.
				if(type == 33 || type == 37)
				{
					double vatRate;
					
					// Rate from the lookup unless a fixed rate was given in the fields
					if(!fixedRateGiven)
					{
						db.exeSql(XLet.add(STR[147], rs.getString(STR[45]), STR[3]));
						if(db.rows() < 1)
						{
							continue;
						}
						vatRate = db.getRs().getDouble(1);
					}
					else
					{
						vatRate = fixedRate;
					}
					// Rates outside the open range 0 to 100 leave the row unchanged.
					if(vatRate <= 0.0D || vatRate >= 100D)
					{
						continue;
					}
					
					if(priceSeasonType)
					{
						db.exeSql(XLet.add(STR[125], icode, STR[150]));
						// With the season option, the row is skipped when the lookup returns a
						// first value other than 1; no row at all still allows the conversion.
						if(db.rows() > 0 && db.getRs().getInt(1) != 1)
						{
							continue;
						}
					}
					
					// Removes VAT from the gross amount: 110 at rate 10 gives 110 / 1.1 = 100
					// before money rounding.
					double mny = user.xnum().convertMny(rs.getDouble(STR[27]) / (1.0D + vatRate / 100D));
					db.exeSql(new XString(STR[126]).add(XNum.format(mny)).add(STR[7]).add(rs.getString(STR[129])).add(STR[8]).add(rs.getInt(STR[138])).add(""));
				}
				continue;
			}
			
			
			if(null == gcode)
			{
				gcode = "";
			}
			else
			{
				gcode = XLet.add(STR[6], gcode, STR[103]);
			}
			db.exeSql(XLet.add(STR[130], gcode, STR[124]), true);
			vatMode = 1;
		}
		// The returned cursor is the result of the final query, not of the movement scan above.
		return db.getRs();
	}
	
	private static void flushAvgCost(XDb db, XUser user, ItemAvgCostCompute IAC) throws Exception
	{
		// Nothing is written until setPeriodRow has recorded a marker row.
		if(IAC.firstRowKey == null)
		{
			return;
		}
		db.exeSql(new XString(STR[9]).add   (XNum.format(IAC.closedCost)).add(STR[7]).add(IAC.firstRowKey).add(STR[8]).add(IAC.firstRowKey2).add(""));
	}
	
	// Sums all fields of the current row except the first (key) field
	private static double sumRowFields(XRowSet rowset) throws Exception
	{
		double val = 0d;
		for(int c = 1, count = rowset.getFieldCount(); c < count;)
		{
			val += rowset.getDouble(c);
			c++;
		}
		
		return val;
	}
	
	public static XRowSet getItemInOutAccount(XUser user, ResultSet rs) throws Exception
	{
		// Builds per-code totals; price carries the latest positive price seen in row order and is
		// also updated from type 1 rows, which are otherwise skipped.
		XRowSet rowset = newItemInOutSet(null);
		double price = 0.0;
		rs.beforeFirst();
		while(rs.next())
		{
			int type = rs.getInt(STR[50]);
			if(rs.getDouble(STR[40]) > 0.0)
			{
				price = rs.getDouble(STR[40]);
			}
			
			if(type == 1)
			{
				continue;
			}
			
			String		code	= rs.getString(STR[45]);	
			// An empty code stops the whole conversion with an exception.
			if(code.length() < 1)
			{
				throw new Exception(STR[35]);
			}
			if(!rowset.isFindRow(STR[45], code))
			{
				rowset.insertRow();
				rowset.setString(STR[45], code);
			}
			double qty	= rs.getDouble(STR[38]);
			double mny	= rs.getDouble(STR[27]);
			double vat	= rs.getDouble(STR[48]);
			
			// Every counted row adds its raw quantity to this running column before any sign
			// change below; types outside the listed ranges contribute only here.
			rowset.addDouble(STR[54], qty);
			// Type 0 sets the opening quantity and money rather than adding, so a later type 0 row
			// for the same code replaces the earlier one.
			if(type == 0)
			{
				rowset.setDouble(STR[32],qty);
				rowset.setDouble(STR[46],mny);
			}
			else
			{
				
				if (type >= 11 && type <= 19)
				{
					// Type 12 goes to its own quantity and money columns; other inbound types
					// share one pair, and money is stored net of VAT.
					String qc =	type == 12 ? STR[52] : STR[41];
					String mc =	type == 12 ? STR[28] : STR[30];
					rowset.addDouble(qc, qty);
					rowset.addDouble(mc, mny - vat);
					rowset.addDouble(STR[53], vat);
				}
				else if(type >= 21 && type <= 29)
				{
					String wrr = XLet.getString(rs.getString(STR[31]));
					// Transfers are split by whether the warehouse name starts with a given
					// prefix, and valued at the current price instead of the row's money.
					String qc =	wrr.startsWith(STR[36]) ? STR[29] : STR[42];
					String mc =	wrr.startsWith(STR[36]) ? STR[33] : STR[37];
					mny = user.xnum().convertMny(qty * price);
					rowset.addDouble(qc, qty);
					rowset.addDouble(mc, mny);
				}
				else if(type >= 31 && type <= 39)
				{
					String qc = type == 32 ? STR[34] : STR[39];
					String mc = type == 32 ? STR[44] : STR[47];
					// Outbound quantities are negated, for example 4 becomes -4, and cost is
					// valued at the current price; type 32 has its own columns.
					qty = 0 - qty;
					double cost = user.xnum().convertMny(qty * price);
					rowset.addDouble	(qc, qty);
					rowset.addDouble	(mc, mny - vat);
					rowset.addDouble	(STR[51], vat);
					rowset.addDouble	(STR[49], cost);
				}
			}
			
		}
		
		rowset.beforeFirst();
		while(rowset.next())
		{
			// Balance adds opening, inbound, VAT and both transfer values, then subtracts outbound
			// cost, rounded with the user's money rules.
			double bal = rowset.getDouble(STR[46]) + rowset.getDouble(STR[30]) + rowset.getDouble(STR[28]) + rowset.getDouble(STR[53]) + rowset.getDouble(STR[33]) + rowset.getDouble(STR[37]) - rowset.getDouble(STR[49]);
			bal = user.xnum().convertMny(bal);
			rowset.setDouble(STR[43], bal);
		}
		
		return rowset;
	}
	
	private static XRowSet newItemInOutSet(XRowSet rowset) throws Exception
	{
		// A given rowset is emptied and reused with its existing fields; only null builds a new
		// 21-field set.
		if(rowset != null)
		{
			rowset.deleteRows();
		}
		else 
		{
			rowset = new XRowSet(new XField[]
			{
				new XField(STR[45], Types.VARCHAR, 10),
				new XField(STR[32], XNum.BQTY, 0),
				new XField(STR[46], XNum.BMNY, 0),
				new XField(STR[41], XNum.BQTY, 0),
				new XField(STR[30], XNum.BMNY, 0),
				new XField(STR[52], XNum.BQTY, 0),
				new XField(STR[28], XNum.BMNY, 0),
				new XField(STR[53], XNum.BMNY, 0),
				new XField(STR[29], XNum.BQTY, 0),
				new XField(STR[33], XNum.BMNY, 0),
				new XField(STR[42], XNum.BQTY, 0),
				new XField(STR[37], XNum.BMNY, 0),
				new XField(STR[39], XNum.BQTY, 0),
				new XField(STR[47], XNum.BMNY, 0),
				new XField(STR[34], XNum.BQTY, 0),
				new XField(STR[44], XNum.BMNY, 0),
				new XField(STR[51], XNum.BMNY, 0),
				new XField(STR[54], XNum.BQTY, 0),
				new XField(STR[43], XNum.BMNY, 0),
				new XField(STR[49], XNum.BMNY, 0),
				new XField(STR[113], XNum.BMNY, 0)
			});
		}
		return rowset;
	}
	
	// First step of the string table decoding
	private static char[] toChars(String s)
	{
	    // Only a one-char input has its char changed here; empty and longer inputs pass through
	    // unchanged.
	    char[] c = s.toCharArray();
	    if(c.length < 2)
	    {
	    	if(c.length != 0)
	    	{
	    		c[0] ^= 2;
	    	}
	    }
	    
	    return c;
	}
	
	// Second step of the string table decoding: rolling XOR key
	private static String fromChars(char[] c)
	{
		for(int i = 0, k = c.length; i < k;)
		{
			int v;
			// The key cycles every five positions; for example index 6 uses 6 % 5 = 1, key 50.
			switch(i % 5)
			{
				case 0:{v = 52;break;}
				case 1:{v = 50;break;}
				case 2:{v = 107;break;}
				case 3:{v = 122;break;}
				default: {v = 2; break;}
			}
			c[i] = ((char) (c[i] ^ v));
			i++;
		}
		
		// Interning makes equal results share one instance.
		return new String(c).intern();
	}
}
