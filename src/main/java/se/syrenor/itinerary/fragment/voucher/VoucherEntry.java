/*
 * One position in the voucher list: either a section header, whose row stays null, or a voucher
 * row. Each entry carries its section key and a context that getView uses to read section titles.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.content.Context;

import se.syrenor.view.storage.utils.RowModels.VoucherRow;

final class VoucherEntry {

    final VoucherAdapter adapter;

    public VoucherEntry(VoucherAdapter adapter, String sectionKey, boolean header, Context context) {
        this.adapter = adapter;
        this.header = header;
        this.sectionKey = sectionKey;
        this.context = context;
    }

    String sectionKey;

    VoucherRow row;

    boolean header;

    Context context;

}
