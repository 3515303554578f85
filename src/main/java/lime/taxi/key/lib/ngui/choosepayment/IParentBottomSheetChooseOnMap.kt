package lime.taxi.key.lib.ngui.choosepayment

/**
 * The screen that shows BottomSheetChoosePayment as a child: told when a card was registered from
 * the sheet, so it opens the sheet again on its next resume.
 */
interface IParentBottomSheetChooseOnMap {
    fun requestReopenPaymentSheet()
}
