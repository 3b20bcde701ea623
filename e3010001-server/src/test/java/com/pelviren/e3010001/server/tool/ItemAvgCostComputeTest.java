package com.pelviren.e3010001.server.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelviren.server.XUser;
import com.pelviren.work.XNum;

import org.junit.jupiter.api.Test;

/**
 * Movements fed in the order of XTool_base.getItemDateStock.
 * XNum's rounding (convertStk/convertPri) rests on its hidden number format and stops there,
 * so the user's XNum here leaves values unrounded: these tests check the averaging only.
 */
class ItemAvgCostComputeTest
{
	private static XUser user() throws Exception
	{
		XUser user = new XUser();
		user.xnum = new XNum()
		{
			public double convertStk(double stk) { return stk; }
			public double convertPri(double pri) { return pri; }
		};
		return user;
	}
	
	@Test
	void periodCostIsTheWeightedAverageOfOpeningStockAndPurchases() throws Exception
	{
		XUser user = user();
		ItemAvgCostCompute iac = new ItemAvgCostCompute(user, 10, 100, 0);
		
		assertFalse(iac.isNewPeriod("2024-01"));
		iac.periodInQty += 10; iac.periodInMoney += 1200; iac.addPurchase(user, 10, 1200);	// purchase (type 11)
		iac.addStock(-5.0);										// sale
		assertTrue(iac.isNewPeriod("2024-02"));
		iac.closePeriod(user); iac.openNextPeriod();
		assertEquals(110.0, iac.getCost());						// (10 x 100 + 1200) / 20
		assertEquals(15.0, iac.stockQty);
		
		iac.periodInQty += 5; iac.periodInMoney += 650; iac.addPurchase(user, 5, 650);
		iac.closePeriod(user);										// last row
		assertEquals(115.0, iac.getCost());						// (15 x 110 + 650) / 20
		assertEquals(20.0, iac.stockQty);
		assertEquals(130.0, iac.lastPurchaseCost);							// last purchase cost
	}
	
	@Test
	void periodOpenedWithoutStockTakesThePurchaseCost() throws Exception
	{
		XUser user = user();
		ItemAvgCostCompute iac = new ItemAvgCostCompute(user, -4, 80, 0);
		
		iac.isNewPeriod("2024-03-01");
		iac.periodInQty += 10; iac.periodInMoney += 1005;
		iac.closePeriod(user);
		assertEquals(100.5, iac.getCost());
		assertEquals(6.0, iac.stockQty);
	}
}
