package com.optimizely.tracking.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class SelectorParser {

    /*
     * Performs manual parsing of CSS paths
     * Builds a list of SelectorStep parts
     * Appends characters one-by-one, changing the current step's type when a valid part is identified
     */
    public static List<SelectorStep> parse(String path) {
        List<SelectorStep> steps = new ArrayList<>();
        if (path == null) {
            return steps;
        }

        // The leading part gets type 9, the same type getSelector gives "root" and "content".
        SelectorStep step = new SelectorStep(9, "");
        StringBuilder builder = new StringBuilder();
        char current;
        for (int i = 0; i < path.length(); i++) {
            current = path.charAt(i);
            // For example, "root>LinearLayout>TextView" parses to root, >, LinearLayout, >,
            // TextView.
            if (">".indexOf(current) != -1) {
                // these separate parts immediately-they are always excluded (always isolated)
                step.value = builder.toString();
                steps.add(step);
                steps.add(new SelectorStep(2, Character.toString(current)));
                step = new SelectorStep(1, "");
                builder.setLength(0);
            } else if (':' == current) {
                // these are identified but included-they could start/end valid parts
                step.value = builder.toString();
                steps.add(step);
                step = new SelectorStep(128, "");
                builder.setLength(0);
                builder.append(current);
            } else if (step.type == 128 && '(' == current) {
                // this pseudo-selector takes an argument, so it is positional
                step.type = 144;
                builder.append(current);
            } else if ('#' == current) {
                step.type = 13;
                builder.append(current);
            } else {
                // add this character to the part
                builder.append(current);
            }
        }
        // A trailing empty part is dropped, so an empty or null path yields no steps.
        if (builder.length() > 0) {
            step.value = builder.toString();
            steps.add(step);
        }

        return steps;
    }

    /**
     * Values are joined with no separator, since outlet steps carry ">" themselves.
     */
    public static String join(Collection<SelectorStep> steps) {
        StringBuilder builder = new StringBuilder();
        for (SelectorStep step : steps) {
            builder.append(step.value);
        }
        return builder.toString();
    }

}
