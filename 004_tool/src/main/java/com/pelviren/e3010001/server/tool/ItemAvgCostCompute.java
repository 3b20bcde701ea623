package com.pelviren.e3010001.server.tool;

import com.pelviren.server.XUser;

import java.sql.ResultSet;

/**
 * Running average cost of an item's stock movements, period by period (weighted average).
 * <p>
 * XTool_base feeds the movements in date order. A period is one value of the key passed to
 * {@link #a(String)} (a date or a year-month). Within a period the incoming quantity {@link #f} and
 * money {@link #g} are gathered, other movements change the stock quantity {@link #b} at once.
 * When the period closes ({@link #a(XUser)}) the unit cost becomes
 * (opening quantity x unit cost + g) / (opening quantity + f), or g / f when the period opened without stock,
 * and the incoming quantity joins the stock.
 */
public class ItemAvgCostCompute
{
	/** stock quantity */
	public double b;
	/** unit cost of the period closed last, written back by XTool_base.flushAvgCost */
	public double d;
	/** unit cost of the last purchase (type 11) */
	public double e;
	/** incoming quantity of the current period */
	public double f;
	/** incoming money of the current period */
	public double g;
	/** key of the first row of the current period; null: unknown, nothing is written back */
	public String b_2;
	/** second key of the first row of the current period */
	public int a_4;
	
	private double cost;		// current average unit cost
	private double openQty;		// stock quantity when the current period opened
	private String period;		// key of the current period
	private boolean started;	// a period key has been seen
	
	/**
	 * @param user		number format of the user (decimals of quantities and prices)
	 * @param qty		opening stock quantity
	 * @param cost		opening unit cost
	 * @param lastCost	unit cost of the last purchase known so far
	 */
	public ItemAvgCostCompute(XUser user, double qty, double cost, double lastCost) throws Exception
	{
		this.b		= user.xnum().convertStk(qty);
		this.cost	= user.xnum().convertPri(cost);
		this.e		= lastCost;
		this.openQty	= this.b;
	}
	
	/** @return true when key starts a new period; the first key opens the first period */
	public boolean a(String key)
	{
		if(!started)
		{
			started = true;
			period = key;
			return false;
		}
		if(null == key ? null == period : key.equals(period))
		{
			return false;
		}
		period = key;
		return true;
	}
	
	/** Closes the current period: new average unit cost, incoming quantity joins the stock. */
	public void a(XUser user) throws Exception
	{
		double qty = openQty + f;
		if(openQty > 0.0 && qty > 0.0)
		{
			cost = (openQty * cost + g) / qty;
		}
		else if(f > 0.0)
		{
			cost = g / f;
		}
		cost	= user.xnum().convertPri(cost);
		d		= cost;
		b		= user.xnum().convertStk(b + f);
	}
	
	/** Opens the next period from the stock left by the closed one. */
	public void a_2()
	{
		f = 0.0;
		g = 0.0;
		openQty = b;
	}
	
	/** A purchase: keeps its unit cost as the last purchase cost. */
	public void a(XUser user, double qty, double money) throws Exception
	{
		if(qty != 0.0)
		{
			e = user.xnum().convertPri(money / qty);
		}
	}
	
	/** A cost row (type 1, no quantity): its unit cost becomes the current cost. */
	public void a(XUser user, double price) throws Exception
	{
		if(price > 0.0)
		{
			cost = user.xnum().convertPri(price);
		}
	}
	
	/** Any other movement: changes the stock at once (outgoing quantities are negative). */
	public void a(double qty)
	{
		b = b + qty;
	}
	
	/** @return current average unit cost */
	public double a()
	{
		return cost;
	}
	
	/**
	 * Opens a period at the current row of rs; flushAvgCost writes the period's cost to that row by its key.
	 * The key columns are named only in XTool_base's hidden string table, so the key is not known here:
	 * the key of the row (rs) is left unset (b_2 null, a_4 0) and flushAvgCost ends on its own null check.
	 */
	public void a(ResultSet rs)
	{
		b_2 = null;
		a_4 = 0;
	}
}
