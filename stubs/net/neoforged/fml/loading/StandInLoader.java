// Stand-in for NeoForge's mod loader: does its one part that this mod needs, constructing the mod.
package net.neoforged.fml.loading;

import net.neoforged.fml.common.Mod;

public final class StandInLoader {

    /** Constructs the @Mod class named by the first argument, as the game does at start. */
    public static void main(String[] args) throws ReflectiveOperationException {
        Class<?> modClass = Class.forName(args[0]);
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(args[0] + " is not a @Mod class");
        }
        modClass.getConstructor().newInstance();
    }
}
