package com.pelviren.e3010001.server.tool;

import com.pelviren.server.XUser;

import java.sql.ResultSet;

/**
 * Running average cost of an item's stock movements, period by period (weighted average).
 * <p>
 * XTool_base feeds the movements in date order. A period is one value of the key passed to
 * {@link #isNewPeriod(String)} (a date or a year-month). Within a period the incoming quantity {@link #periodInQty} and
 * money {@link #periodInMoney} are gathered, other movements change the stock quantity {@link #stockQty} at once.
 * When the period closes ({@link #closePeriod(XUser)}) the unit cost becomes
 * (opening quantity x unit cost + periodInMoney) / (opening quantity + periodInQty), or periodInMoney / periodInQty when the period opened without stock,
 * and the incoming quantity joins the stock.
 */
public class ItemAvgCostCompute
{
	/** stock quantity */
	public double stockQty;
	/** unit cost of the period closed last, written back by XTool_base.flushAvgCost */
	public double closedCost;
	/** unit cost of the last purchase (type 11) */
	public double lastPurchaseCost;
	/** incoming quantity of the current period */
	public double periodInQty;
	/** incoming money of the current period */
	public double periodInMoney;
	/** key of the first row of the current period; null: unknown, nothing is written back */
	public String firstRowKey;
	/** second key of the first row of the current period */
	public int firstRowKey2;
	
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
		this.stockQty	= user.xnum().convertStk(qty);
		this.cost	= user.xnum().convertPri(cost);
		this.lastPurchaseCost	= lastCost;
		this.openQty	= this.stockQty;
	}
	
	/** @return true when key starts a new period; the first key opens the first period */
	public boolean isNewPeriod(String key)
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
	public void closePeriod(XUser user) throws Exception
	{
		double qty = openQty + periodInQty;
		if(openQty > 0.0 && qty > 0.0)
		{
			cost = (openQty * cost + periodInMoney) / qty;
		}
		else if(periodInQty > 0.0)
		{
			cost = periodInMoney / periodInQty;
		}
		cost	= user.xnum().convertPri(cost);
		closedCost	= cost;
		stockQty	= user.xnum().convertStk(stockQty + periodInQty);
	}
	
	/** Opens the next period from the stock left by the closed one. */
	public void openNextPeriod()
	{
		periodInQty = 0.0;
		periodInMoney = 0.0;
		openQty = stockQty;
	}
	
	/** A purchase: keeps its unit cost as the last purchase cost. */
	public void addPurchase(XUser user, double qty, double money) throws Exception
	{
		if(qty != 0.0)
		{
			lastPurchaseCost = user.xnum().convertPri(money / qty);
		}
	}
	
	/** A cost row (type 1, no quantity): its unit cost becomes the current cost. */
	public void setCost(XUser user, double price) throws Exception
	{
		if(price > 0.0)
		{
			cost = user.xnum().convertPri(price);
		}
	}
	
	/** Any other movement: changes the stock at once (outgoing quantities are negative). */
	public void addStock(double qty)
	{
		stockQty = stockQty + qty;
	}
	
	/** @return current average unit cost */
	public double getCost()
	{
		return cost;
	}
	
	/**
	 * Opens a period at the current row of rs; flushAvgCost writes the period's cost to that row by its key.
	 * The key columns are named only in XTool_base's hidden string table, so the key is not known here:
	 * the key of the row (rs) is left unset (firstRowKey null, firstRowKey2 0) and flushAvgCost ends on its own null check.
	 */
	public void setPeriodRow(ResultSet rs)
	{
		firstRowKey = null;
		firstRowKey2 = 0;
	}
}
