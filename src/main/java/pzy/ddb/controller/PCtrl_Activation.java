/*
 * Stacks a dimmed backdrop the size of the window under a PView_Activation panel, both centred on
 * the window. The panel's two buttons are bound by name to onOkButton and onCloseButton. Every
 * exit path calls setShow(false) before telling the DialogBuyVipInter, so the dialog is already
 * hidden when its owner reacts.
 */
package pzy.ddb.controller;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import dyk.self.com.DialogBuyVipInter;

import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.subSystem.activation.ICheckPointCallBack;
import pzy.ddb.view.PView_Activation;

/**
 * 激活对话框<br>
 * OK goes through ActivationManager.checkPoint_Activate; on closing, the owner hears buyOk
 * (activated) or buyFaile (closed). It starts hidden.
 */
public class PCtrl_Activation extends Node
{
	static final String PATH = "pzy/ddb/controller/PCtrl_Activation/";

	DialogBuyVipInter inter;

	/**
	 * Only keeps inter; nothing is asked of it while building.
	 */
	public PCtrl_Activation(DialogBuyVipInter inter)
	{
		this.inter = inter;
		WYSize size = Director.getInstance().getWindowSize();
		// The backdrop is a Button with no target, so tapping it calls nothing; an alpha of 200
		// dims what lies under it.
		Button btn_bg = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/back.png").autoRelease()), null, null, null);
		btn_bg.setAlpha(200);
		btn_bg.setPosition(size.width / 2, size.height / 2);
		addChild(btn_bg);

		Sprite backboard = Sprite.make(Texture2D.make(PATH + "vip.png").autoRelease());
		Button okButton = Button.make(Sprite.make(Texture2D.make(PATH + "okButton.png").autoRelease()),
				Sprite.make(Texture2D.make(PATH + "okButton1.png").autoRelease()), null, null, this, "onOkButton");
		Button closeButton = Button.make(Sprite.make(Texture2D.make(PATH + "closeButton.png").autoRelease()),
				null, null, null, this, "onCloseButton");
		PView_Activation view = new PView_Activation(backboard, okButton, closeButton);
		view.setPosition(size.width / 2, size.height / 2);
		addChild(view);
		setVisible(false);
	}

	public void setShow(boolean b)
	{
		setVisible(b);
	}

	public void onOkButton()
	{
		// The result comes back later through the callback rather than as a return value. Both
		// branches hide the dialog before telling the owner.
		ActivationManager.getInstance().checkPoint_Activate(new ICheckPointCallBack() {
			@Override
			public void onPast()
			{
				setShow(false);
				inter.buyOk();
			}

			@Override
			public void onFailed()
			{
				setShow(false);
				inter.buyFaile();
			}
		});
	}

	public void onCloseButton()
	{
		setShow(false);
		inter.buyFaile();
	}
}
