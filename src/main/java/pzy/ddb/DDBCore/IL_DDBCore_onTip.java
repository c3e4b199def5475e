package pzy.ddb.DDBCore;

import pzy.libs.plib.PJavaToolCase.PPoint2DInt;

public interface IL_DDBCore_onTip {
    /**
     * A null tip hides the hint.
     */
    public void onTip(PPoint2DInt[] tip);
}
