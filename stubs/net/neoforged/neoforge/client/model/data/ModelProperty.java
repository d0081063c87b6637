// Stand-in for the host's net.neoforged.neoforge.client.model.data.ModelProperty: a plain replacement written from the mod's calls.
package net.neoforged.neoforge.client.model.data;

import java.util.function.Predicate;

/** A typed key into ModelData, compared by identity; its predicate says which values are allowed. */
public class ModelProperty<T> implements Predicate<T> {
    private final Predicate<T> predicate;

    public ModelProperty() {
        this(value -> true);
    }

    public ModelProperty(Predicate<T> predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean test(T value) {
        return predicate.test(value);
    }
}
