/*
 * Sets one live variable's value from the editor. It writes the value into the bridge's variables,
 * which VariablesHandler reports, and into the project's running variables.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.collections.VisualEditorBridge;
import com.optimizely.editor.EditorSocket;

/** setVariable {name, value}: a live variable's value, as the running variables give it. */
public final class SetVariableHandler implements CommandHandler {
    final VisualEditorBridge variables;
    final Optimizely optimizely;

    public SetVariableHandler(VisualEditorBridge variables, Optimizely optimizely) {
        this.variables = variables;
        this.optimizely = optimizely;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        String name = CommandHandler.string(command, "name");
        String value = CommandHandler.string(command, "value");
        // A missing or JSON-null name or value is logged and leaves both maps untouched.
        if (name == null || value == null) {
            optimizely.logAt(true, "OptimizelyEditor", "Variable without name or value");
            return;
        }
        // Both writes are needed for the two maps to agree; writing only one would let getAll
        // report a value that differs from the running one.
        variables.variables.put(name, value);
        optimizely.projectManager.runningVariables.put(name, value);
    }
}
