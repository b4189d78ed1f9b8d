/*
 * Switches the variation the editor is working on. The handler looks up the experiment and its
 * variation from the command's ids, undoes the visual changes SetViewPropertyHandler recorded, and
 * marks the variation active. It then copies the variation's variables into both the running
 * variables and the bridge that VariablesHandler reports from, and empties the code tests.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.collections.VisualEditorBridge;
import com.optimizely.editor.EditorSocket;
import com.optimizely.views.ViewEditorBridge;

/**
 * changeVariation {experimentId, variationId}: the variation being edited. The screen's visual
 * changes of the previous one are undone, and the live variables take the variation's values.
 */
public final class ChangeVariationHandler implements CommandHandler {
    final Optimizely optimizely;
    final OptimizelyViewModule viewModule;
    final ViewEditorBridge codeTests;
    final VisualEditorBridge variables;

    public ChangeVariationHandler(Optimizely optimizely, OptimizelyViewModule viewModule, ViewEditorBridge codeTests,
            VisualEditorBridge variables) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.codeTests = codeTests;
        this.variables = variables;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        String experimentId = CommandHandler.string(command, "experimentId");
        String variationId = CommandHandler.string(command, "variationId");
        // A missing experimentId skips the lookup, so a null id never reaches the experiments map.
        OptimizelyExperiment experiment = experimentId == null ? null : optimizely.projectManager.experiments.get(experimentId);
        OptimizelyVariation variation = experiment == null ? null : experiment.findVariation(variationId);
        // Reached when either id is missing, the experiment is unknown or it has no such
        // variation; nothing is changed then.
        if (variation == null) {
            optimizely.logAt(true, "OptimizelyEditor", "No variation %1$s of experiment %2$s", variationId, experimentId);
            return;
        }
        // Clearing comes before the new variation is applied, so the restorers put back the views'
        // first values instead of leaving the previous variation's edits on screen.
        if (viewModule != null) {
            SetViewPropertyHandler.clearChanges();
        }
        experiment.setActiveVariation(variation);
        optimizely.projectManager.runningExperiments.put(experimentId, experiment);
        optimizely.projectManager.runningVariables.putAll(variation.getVariables());
        variables.variables.putAll(variation.getVariables());
        // Blocks stored through setCodeTest belonged to the previous variation, so they are
        // dropped here.
        codeTests.codeTests.clear();
    }
}
