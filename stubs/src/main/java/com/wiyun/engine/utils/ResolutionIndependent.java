// Stand-in for the WiEngine 2D engine's ResolutionIndependent. The logical screen is fixed at
// 480 x 800 and nothing is drawn, so a dp is one logical pixel.
package com.wiyun.engine.utils;

public class ResolutionIndependent {

	public static float resolveDp(float dp) {
		return dp;
	}
}
