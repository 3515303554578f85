/*
 * Keeps a short list of recent destination tips for a RecyclerView and binds each to a card whose
 * click passes that address to the constructor callback. Every list goes through selectTips before
 * being stored and redrawn, which orders it by distance from the pickup point of the order being
 * composed in the session. refreshTips repeats that ordering on the stored list.
 */
package lime.taxi.key.lib.ngui.address.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.session.TaxiSessionManager
import app.geo.distanceMeters
import app.res.AttrIds2
import app.res.DrawableIds

import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.utils.debounce.setOnClickListenerWithDebounce

class LastAddressToTipsListAdapter(private  val setAddressToAndShowMainForm: (Address) -> Unit) : RecyclerView.Adapter<LastAddressToTipsListAdapter.AddressHolder>(){

    /**
     * Threshold in meters; an address strictly closer than this to the pickup point counts as
     * nearby.
     */
    private val nearbyDistanceMeters = 300

    private var addresses: MutableList<Address> = mutableListOf()

    // Addresses close to the pickup point are moved to the end; at most five are kept.
    private fun selectTips(addresses: List<Address>): MutableList<Address> {
        val nearbyAddresses: MutableList<Address> = mutableListOf()
        val senderAddresses: MutableList<Address> = mutableListOf()
        for (address in addresses) {
            var isSender = false
            // Read from the session on each pass; if the pickup has no point, every address keeps
            // its input order.
            val senderPoint = getComposingOrder().addressFrom.point
            if (senderPoint != null) {
                address.point?.let { point ->
                    val distance = point.distanceMeters(senderPoint)
                    // isSender takes the true returned by add, so an address with a point lands in
                    // exactly one list, while one without a point falls through to the check
                    // below. Example: A at 100 m, B with no point and C at 1 km give [B, C] plus
                    // [A], which is [B, C, A].
                    isSender = if (distance < nearbyDistanceMeters) {
                        nearbyAddresses.add(address)
                    } else {
                        senderAddresses.add(address)
                    }
                }
            }
            if (!isSender) {
                senderAddresses.add(address)
            }
        }
        senderAddresses.addAll(nearbyAddresses)
        val size = senderAddresses.size
        // With seven candidates only the first five are returned, as a subList view of
        // senderAddresses.
        return senderAddresses.subList(0, if (size > 5) 5 else size)
    }

    private fun getComposingOrder(): ComposingOrderData {
        return TaxiSessionManager.getInstance().appStateHolder.composingOrderData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressHolder {
        val view = LayoutInflater.from(parent.context).inflate(AttrIds2.layoutId, parent, false)
        return AddressHolder(view)
    }

    override fun onBindViewHolder(holder: AddressHolder, position: Int) {
        holder.updateDisplay(getAddressAt(position))
    }

    override fun getItemCount(): Int = addresses.size

    inner class AddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val addressText: TextView = itemView.findViewById(DrawableIds.addressText)!!
        private val cardView: CardView = itemView.findViewById(DrawableIds.cardView)!!

        fun updateDisplay(address: Address) {

            // Holders are reused, so the listener is replaced on every bind to carry the address
            // now shown.
            cardView.setOnClickListenerWithDebounce { setAddressToAndShowMainForm(address) }

            addressText.text = address.display.firstLine
        }
    }

    fun refreshTips() {
        setAddresses(selectTips(addresses))
    }

    fun setAddresses(addresses: List<Address>) {
        this.addresses = selectTips(addresses)
        notifyDataSetChanged()
    }

    fun getAddressAt(position: Int): Address = addresses[position]
}
