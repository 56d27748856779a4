package gg.branoza.mobile.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigData;
import gg.branoza.mobile.model.obj.Ration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;

public class RationManagerTest {

	private static Ration ration(String nid, double weight, int priority) {
		Ration r = new Ration();
		r.nid = nid;
		r.weight = weight;
		r.priority = priority;
		return r;
	}

	private static RationManager manager(Ration... rations) {
		MobileConfigCenter center = new MobileConfigCenter();
		MobileConfigData data = new MobileConfigData();
		for (Ration r : rations) {
			data.getRations().add(r);
		}
		center.adsMogoConfigDataList.addConfigData(data);
		return new RationManager(center);
	}

	@Test
	public void aNewRoundPicksByWeightAndNeverARationWithoutWeight() {
		RationManager manager = manager(ration("none", 0, 1), ration("light", 1, 2), ration("heavy", 99, 3));
		int heavy = 0;
		Set<String> picked = new HashSet<>();
		for (int i = 0; i < 400; i++) {
			String nid = manager.getNextRation(true).nid;
			picked.add(nid);
			heavy += nid.equals("heavy") ? 1 : 0;
		}
		assertFalse(picked.contains("none"));
		assertTrue(heavy > 360);
	}

	@Test
	public void afterAFailureTheUntriedRationsFollowByPriorityUntilNoneIsLeft() {
		RationManager manager = manager(ration("p3", 0, 3), ration("first", 1, 2), ration("p1", 0, 1), ration("p5", 0, 5));
		List<String> order = new ArrayList<>();
		for (Ration r = manager.getNextRation(true); r != null; r = manager.getNextRation(false)) {
			order.add(r.nid);
		}
		assertEquals("[first, p1, p3, p5]", order.toString());
		assertNull(manager.getNextRation(false));
		manager.markRequestSuccess();
		assertEquals("first", manager.getNextRation(false).nid);
	}

	@Test
	public void withoutWeightOrConfigThereAreNoRations() {
		RationManager manager = manager(ration("a", 0, 1));
		assertFalse(manager.hasRations());
		assertNull(manager.getNextRation(true));
		assertFalse(new RationManager(new MobileConfigCenter()).hasRations());
		assertTrue(manager(ration("a", 0.5, 1)).hasRations());
	}
}
