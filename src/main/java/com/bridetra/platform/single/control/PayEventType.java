/*
 * Events passed between the pay views, the container activity and PayManager. Each one names a
 * view to open, an order upload, or a card pay step and its end.
 */
package com.bridetra.platform.single.control;

public enum PayEventType {
	ET_ConfirmSendSMS, ET_GOAlipayView, ET_GOWoReaderView, ET_GOWoShopView,
	ET_UploadYeeCardPay, ET_UploadEndPay, ET_StartYeeCardPay, ET_EndYeeCardPay,
	ET_UploadGameCardPay, ET_UploadGameCardPayEnd, ET_StartGameCardPay, ET_EndGameCardPay,
	ET_GOCMMMView, ET_GOCMGBView, ET_GOTencentMMView, ET_CM_YBK_VIEW
}
