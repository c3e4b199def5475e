package pzy.ddb.DDBCore.terrain;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.Terrain;

/**
 * Ice under a cell. It breaks, and leaves the board, when the piece above it bursts.
 */
public class Ter_Ice extends Terrain {

	@Override
	public void onItemBurst(RainyDayCore rdc) {
		rdc.removeTerrain(this);
	}

	@Override
	protected Node createNode() {
		return ZwoptexManager.makeSprite("ter_ice.png");
	}
}
