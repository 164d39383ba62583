package x7

/**
 * Class reference used when Kotlin reflection is not available.
 *
 * Supports only [toString], [equals], [hashCode] and access to the [jClass] instance.
 */
class i_2(val jClass: Class<*>) : c_2 {

    override fun a(): Class<*> = jClass

    /**
     * Equality and hash use only jClass, so two wrappers of one class are equal.
     */
    override fun equals(other: Any?) = other is i_2 && jClass == other.jClass
    override fun hashCode() = jClass.hashCode()
    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
