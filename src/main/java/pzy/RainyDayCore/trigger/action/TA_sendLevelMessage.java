/*
 * Forwards a fixed message and parameter to the core's level-message event each time it runs.
 */
package pzy.RainyDayCore.trigger.action;

import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerAction;

public class TA_sendLevelMessage extends TriggerAction
{
	/*
	*	向关卡消息的监听者发送 msg 与 param（param 原样传出）
	*/
	String msg;
	Object param;

	public TA_sendLevelMessage(String msg, Object param)
	{
		this.msg = msg;
		this.param = param;
	}
	@Override
	public void excute(RainyDayCore rdc)
	{
		rdc.publishEvent_onLevelMessage(msg, param);
	}
}
