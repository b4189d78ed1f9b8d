package se.syrenor.itinerary.fragment.voucher;

import java.util.Comparator;

import se.syrenor.view.storage.utils.RowModels.VoucherRow;

/**
 * Orders one section: the header first, then featured vouchers, then by ascending end date, e.g.
 * end 1000 sorts before end 2000.
 */
final class EntryComparator implements Comparator {

    final VoucherAdapter adapter;

    EntryComparator(VoucherAdapter adapter) {
        this.adapter = adapter;
    }

    public int compare(Object object1, Object object2) {
        int returnVal = -1;
        VoucherEntry entry1 = (VoucherEntry) object1;
        VoucherEntry entry2 = (VoucherEntry) object2;
        // Each section holds exactly one header, so a header always sorts first.
        if (entry1.header) {
            returnVal = -1;
        } else if (entry2.header) {
            returnVal = 1;
        } else {
            VoucherRow r1 = entry1.row;
            VoucherRow r2 = entry2.row;
            Long d1 = r1.endDate;
            Long d2 = r2.endDate;
            if (r1.featured && r2.featured || (!r1.featured && !r2.featured)) {
                // sort by end date (if both or none is featured)
                returnVal = d1.compareTo(d2);
            } else if (r1.featured) {
                // item1 before item2 if item one is featured
                returnVal = -1;
            } else if (r2.featured) {
                // item1 after item2 if item two is featured
                returnVal = 1;
            }
        }
        return returnVal;
    }
}
