/*
 * Carries one KeyWordNode as a mutable response object with plain accessors.
 */
package com.welretia.roas.response;

import com.welretia.bidoptimizer.structure.node.KeyWordNode;

public class SimulationResponse {
	/**
	 * Null until setKeyWordNode is called, and the getter returns whatever was last set.
	 */
	private KeyWordNode keyWordNode;

    public KeyWordNode getKeyWordNode() {
        return keyWordNode;
    }

    public void setKeyWordNode(KeyWordNode keyWordNode) {
        this.keyWordNode = keyWordNode;
    }
}
