/*
 * Adds nothing to TA_UnfreezenAllItem, so it unfreezes every item.
 */
package pzy.RainyDayCore.trigger.action;

public class TA_setAllItemCanBeSelected extends TA_UnfreezenAllItem
{
}
