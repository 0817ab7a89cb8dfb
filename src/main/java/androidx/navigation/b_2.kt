/*
 * Packs several one-argument functions into one Lambda class: the field a picks a branch in
 * invoke, and each companion field is a ready instance bound to one selector. The branches either
 * step one link along a chain (a context to its base context, a view to its parent view, a
 * destination to its parent, a graph to its start destination), read a controller from a view tag,
 * or set a field on a navigation options builder and return Unit. Stepping branches return null
 * when there is no next link. Each branch casts its input, so an argument of the wrong type throws
 * ClassCastException.
 */
package androidx.navigation

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewParent
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Lambda

/**
 * Arity goes to Lambda unchanged, and every companion instance uses 1; a is the selector read by
 * invoke.
 */
class b_2(arity: Int, @JvmField val a: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Selectors 0 to 9 have their own branch; any other value, including 10 used by o, takes
        // the last branch.
        when (this.a) {
            0 -> {
                val context = p1 as Context
                // A plain context that wraps nothing yields null.
                return if (context is ContextWrapper) context.baseContext else null
            }
            1 -> {
                // Same unwrapping as selector 0, reached through the separate instance c.
                val context = p1 as Context
                return if (context is ContextWrapper) context.baseContext else null
            }
            2 -> {
                val animBuilder = p1 as AnimBuilder
                // Zero for both enter and exit means no animation resource is set.
                animBuilder.enter = 0
                animBuilder.exit = 0
                return Unit
            }
            // Makes popUpTo also remove the destination it names.
            3 -> {
                (p1 as PopUpToBuilder).inclusive = true
                return Unit
            }
            4 -> {
                val destination = p1 as NavDestination
                val parent = destination.parent
                // This yields null when there is no parent or when the parent's start destination is
                // not this destination, so a walk over parents stops there.
                return if (parent == null || parent.startDestinationId != destination.id) null else parent
            }
            // Same start-destination test as selector 4, exposed as the separate instance j.
            5 -> {
                val destination = p1 as NavDestination
                val parent = destination.parent
                return if (parent == null || parent.startDestinationId != destination.id) null else parent
            }
            // Yields null for a destination with no parent.
            6 -> return (p1 as NavDestination).parent
            7 -> {
                val destination = p1 as NavDestination
                // A destination that is not a graph yields null.
                return if (destination is NavGraph) destination.findNode(destination.startDestinationId, true) else null
            }
            8 -> {
                // A ViewParent that is not a View, such as the root of the window, yields null, so
                // a walk up the hierarchy stops there.
                val parent: ViewParent? = (p1 as View).parent
                return if (parent is View) parent else null
            }
            9 -> {
                // The tag may hold the controller directly or inside a WeakReference; a cleared
                // reference or any other tag type gives null.
                val tag = (p1 as View).getTag(com.albevo.wave_primecastt.R.id.nav_controller_view_tag)
                return if (tag is WeakReference<*>) tag.get() as NavController?
                else if (tag is NavController) tag
                else null
            }
            else -> {
                (p1 as NavOptionsBuilder).launchSingleTop = true
                return Unit
            }
        }
    }

    /**
     * One shared instance per selector 0 to 10; the field names do not follow selector order, for
     * example l is selector 7 and o is selector 10.
     */
    companion object {
        @JvmField
        public val l: b_2 = b_2(1, 7)

        @JvmField
        public val f: b_2 = b_2(1, 4)

        @JvmField
        public val j: b_2 = b_2(1, 5)

        @JvmField
        public val n: b_2 = b_2(1, 9)

        @JvmField
        public val k: b_2 = b_2(1, 6)

        @JvmField
        public val m: b_2 = b_2(1, 8)

        @JvmField
        public val e: b_2 = b_2(1, 3)

        @JvmField
        public val d: b_2 = b_2(1, 2)

        @JvmField
        public val o: b_2 = b_2(1, 10)

        @JvmField
        public val b: b_2 = b_2(1, 0)

        @JvmField
        public val c: b_2 = b_2(1, 1)
    }
}
