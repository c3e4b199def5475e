package pzy.PEntityEngine;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import pzy.PEntityEngine.StateNode.EngineState;

/**
 * The rule DDBCore's end sequence rests on: a change asked for inside a change is queued, so every
 * listener sees the transitions in order, and a listener added during a dispatch misses it.
 */
public class StateNodeTest {

	@Test
	public void changesMadeDuringAChangeAreQueuedInOrder() {
		final StateNode node = new StateNode();
		final ArrayList<String> log = new ArrayList<String>();
		final EngineState b = new EngineState() {
			public String toString() {
				return "B";
			}
		};
		final EngineState c = new EngineState() {
			public String toString() {
				return "C";
			}
		};
		EngineState a = new EngineState() {
			public void onEnter() {
				node.setState(b);
			}

			public String toString() {
				return "A";
			}
		};
		node.addListner_preStateChange(new IL_PEntityEngine_preStateChange() {
			public void preStateChange(EngineState o, EngineState n) {
				log.add("pre " + o + ">" + n);
			}
		});
		node.addListner_StateChanged(new IL_PEntityEngine_StateChanged() {
			public void onStateChanged(EngineState o, EngineState n) {
				log.add(o + ">" + n);
				if (n == b) {
					node.setState(c);
					node.addListner_StateChanged(new IL_PEntityEngine_StateChanged() {
						public void onStateChanged(EngineState o, EngineState n) {
							log.add("late " + o + ">" + n);
						}
					});
				}
			}
		});
		node.setState(a);
		assertEquals("[pre null>A, null>A, pre A>B, A>B, pre B>C, B>C, late B>C]", log.toString());
		assertEquals(c, node.state);
	}
}
