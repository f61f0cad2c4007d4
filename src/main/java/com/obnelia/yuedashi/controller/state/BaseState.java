/*
 * Base class for the app's controller states. It exposes the MainController and its UI manager and
 * models to subclasses, and stamps when each state is entered and exited.
 */
package com.obnelia.yuedashi.controller.state;

import com.obnelia.framework.AbstractController;
import com.obnelia.framework.AbstractState;
import com.obnelia.yuedashi.MainController;
import com.obnelia.yuedashi.UolUiManager;
import com.obnelia.yuedashi.model.ApplicationModels;

public abstract class BaseState extends AbstractState {
    /**
     * Set from System.nanoTime, which is monotonic. exitTime minus enterTime therefore gives a
     * time in nanoseconds, but only after one full enter and exit.
     */
    protected long enterTime = 0;
    protected long exitTime = 0;

    protected MainController getController() {
        // The cast assumes every state is driven by a MainController; any other controller fails
        // here.
        return (MainController) super.getAbstractController();
    }

    protected UolUiManager getUiManager() {
        return getController().getUiManager();
    }

    protected ApplicationModels getModels() {
        return getController().getModels();
    }

    @Override
    protected void onStateEntered(AbstractController controller) {
        enterTime = System.nanoTime();
        super.onStateEntered(controller);
    }

    @Override
    protected void onStateExited(AbstractController controller) {
        exitTime = System.nanoTime();
        super.onStateExited(controller);
    }
}
