package se.syrenor.itinerary.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

/**
 * UI fragment showing one guide page: a header, a label and an image.
 * 
 */
public final class GuideFragment extends Fragment {
    private int label;
    private int imageRes;
    private int header;

    /**
     * @param header string resource of the header
     * @param label string resource of the label
     * @param image drawable resource of the image
     * @return instance
     */
    public static GuideFragment newInstance(int header, int label, int image) {
        GuideFragment f = new GuideFragment();
        Bundle args = new Bundle();
        // The keys param0, param1 and param2 hold header, label and image, and onCreate reads
        // them back under the same keys.
        args.putInt("param0", header);
        args.putInt("param1", label);
        args.putInt("param2", image);
        f.setArguments(args);
        return f;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides Fragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments all three fields stay 0, so instances must be made through
        // newInstance.
        if (args != null) {
            header = args.getInt("param0");
            label = args.getInt("param1");
            imageRes = args.getInt("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container is passed only to resolve the root's layout params. With false, the view is
        // not attached here.
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        TextView headerView = ((TextView) view.findViewById(R.id.header));
        TextView labelView = ((TextView) view.findViewById(R.id.label));
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // header and label are string resource ids, so setText(int) resolves them rather than
        // showing the number.
        headerView.setText(header);
        labelView.setText(label);
        image.setImageResource(imageRes);
        return view;
    }
}
