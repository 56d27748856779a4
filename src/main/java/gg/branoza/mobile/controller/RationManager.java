package gg.branoza.mobile.controller;

import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigCenter;
import gg.branoza.mobile.controller.adsmogoconfigsource.MobileConfigData;
import gg.branoza.mobile.model.obj.Ration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Picks the next ration of the config centre's current config. A round starts with a random pick
 * weighted by Ration.weight; after a failure it rolls over to the rations not yet tried in this
 * round, by priority (lowest first), and gives null when none is left.
 */
public class RationManager {

	private final MobileConfigCenter configCenter;
	private final Random random = new Random();
	/** The rations tried in the current round, in order. */
	private final List<Ration> tried = new ArrayList<Ration>();

	public RationManager(MobileConfigCenter configCenter) {
		this.configCenter = configCenter;
	}

	private List<Ration> rations() {
		MobileConfigData data = configCenter == null ? null : configCenter.adsMogoConfigDataList.getCurConfigData();
		return data == null || data.getRations() == null ? new ArrayList<Ration>() : data.getRations();
	}

	/** True when a ration of the current config has a weight above 0. */
	public boolean hasRations() {
		for (Ration ration : rations()) {
			if (ration.weight > 0) {
				return true;
			}
		}
		return false;
	}

	/** The round ended in a shown ad, so the next pick starts a new one. */
	public synchronized void markRequestSuccess() {
		tried.clear();
	}

	/**
	 * newRound true starts a new round with a weighted pick; false gives the next untried ration by
	 * priority, or null when every ration of the round has been tried.
	 */
	public synchronized Ration getNextRation(boolean newRound) {
		if (newRound) {
			tried.clear();
		}
		List<Ration> rations = rations();
		Ration next = null;
		if (tried.isEmpty()) {
			double total = 0;
			for (Ration ration : rations) {
				total += Math.max(ration.weight, 0);
			}
			double pick = random.nextDouble() * total;
			for (Ration ration : rations) {
				if (ration.weight > 0) {
					next = ration;
					pick -= ration.weight;
					if (pick < 0) {
						break;
					}
				}
			}
		} else {
			List<Ration> byPriority = new ArrayList<Ration>(rations);
			Collections.sort(byPriority);
			for (Ration ration : byPriority) {
				if (!tried.contains(ration)) {
					next = ration;
					break;
				}
			}
		}
		if (next != null) {
			tried.add(next);
		}
		return next;
	}
}
