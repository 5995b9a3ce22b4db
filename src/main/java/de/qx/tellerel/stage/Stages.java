/*
 * Holds the list of stages read from JSON; the loader walks it by index to link each stage's
 * levels and segments.
 */
package de.qx.tellerel.stage;

import java.util.ArrayList;
import java.util.List;

class Stages {
	private List<Stage> stages;

	Stages() {
		stages = new ArrayList<Stage>();
	}

    public int size() {
        return stages.size();
    }

    public Stage getStage(int index) {
        return stages.get(index);
    }

	List<Stage> getStages() {
		return stages;
	}

	void setStages(List<Stage> stages) {
		this.stages = stages;
	}
}
