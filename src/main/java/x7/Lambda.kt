package x7

import java.io.Serializable

/**
 * The base class for functions implemented as lambdas or anonymous objects.
 */
public abstract class Lambda<out R> : FunctionBase<R>, Serializable {
    /**
     * Set once in the constructor and final, so subclasses cannot override it.
     */
    final override val arity: Int

    constructor(arity: Int) {
        this.arity = arity
    }

    final override fun toString(): String {
        // o_2.a must be set before the lambda is rendered
        o_2.a.javaClass
        return p_2.a(this)
    }
}
