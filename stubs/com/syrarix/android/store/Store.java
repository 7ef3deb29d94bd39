package com.syrarix.android.store;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the console's store, which is not rebuilt here: it takes no payment, so every
 * purchase answers unpaid. Only a test's own call to setBought records one.
 */
public class Store {
	private String[] purchasables;
	private Set<String> bought = new HashSet<>();
	private boolean open = true;

	public Store(String[] purchasables) {
		this.purchasables = purchasables;
	}

	/** Unpaid: the stand-in cannot take a payment. */
	public boolean buy(String item) {
		return false;
	}

	/** "*" asks for any of the purchasables. */
	public boolean hasBought(String item) {
		if ("*".equals(item)) {
			for (String p : purchasables) {
				if (bought.contains(p)) {
					return true;
				}
			}
			return false;
		}
		return bought.contains(item);
	}

	/** For tests only. */
	public void setBought(String item) {
		bought.add(item);
	}

	public void close() {
		open = false;
	}

	public boolean isOpen() {
		return open;
	}
}
