// Stand-in for Rhino's TypeInfo: the Java type a script value is converted to.
package dev.latvian.mods.rhino.type;

public record TypeInfo(Class<?> asClass) {
    public static final TypeInfo OBJECT = new TypeInfo(Object.class);
}
