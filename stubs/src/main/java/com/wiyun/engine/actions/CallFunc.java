// Stand-in for the WiEngine 2D engine's CallFunc: calls a method when reached, either a target's
// no-argument method by name or a TargetSelector with its arguments. A missing method is skipped.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.TargetSelector;

public class CallFunc extends InstantAction {
	private final TargetSelector selector;
	private boolean called;

	protected CallFunc(TargetSelector selector) {
		this.selector = selector;
	}

	public static CallFunc make(Object target, String methodName) {
		return new CallFunc(new TargetSelector(target, methodName + "()", null));
	}

	public static CallFunc make(TargetSelector selector) {
		return new CallFunc(selector);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		called = false;
	}

	@Override
	public void update(float t) {
		if (!called) {
			called = true;
			selector.invoke();
		}
	}
}
