package androidx.compose.ui.focus

import k1.c1_2
import k1.d1_2
import k1.r0_2
import k1.z0_2

class FocusTargetModifierNode : q0.h_2.c_2(), c1_2, j1.i_2 {

    /**
     * The focus state for this FocusTargetModifierNode.
     */
    private var focusState = t0.j_2.Inactive

    /** The current focus state. */
    var focusStateImpl: t0.j_2
        get() = focusState
        set(value) { focusState = value }

    fun getFocusState(): t0.i_2 {
        return focusState
    }

    /**
     * Refreshes the focus properties and notifies the focus event nodes if the focus state
     * changed meanwhile.
     */
    override fun u() {
        // The state is read before and after the refresh, so focus event nodes are notified only
        // when the refresh changed it.
        val previousFocusState = getFocusState()
        updateFocusProperties()
        if (previousFocusState != getFocusState()) {
            t0.b_2.b(this)
        }
    }

    /**
     * Collects the focus properties of the ancestors up to the nearest focus target.
     */
    fun collectFocusProperties(): i_2 {
        val properties = j_2()
        val mask = z0_2.a(2048) or z0_2.a(1024)
        check(r().Q())
        // Visit the ancestors, layout node by layout node.
        var node = r().O()
        var layoutNode = k1.i_2.h(this)
        // Each layout node's value is tested against mask first, so its chain is walked only when
        // they share a bit. After each layout node, node restarts at the next ancestor's chain.
        while (layoutNode != null) {
            if ((layoutNode.m0().l().I() and mask) != 0) {
                while (node != null) {
                    if ((node.M() and mask) != 0) {
                        // Stop the traversal at the nearest focus target.
                        if ((z0_2.a(1024) and node.M()) != 0) {
                            // The mask includes this stop bit, so the nearest such ancestor ends
                            // the walk and its own properties are not collected.
                            return properties
                        }
                        // Any node that matches mask but lacks the stop bit must be a t0.g_2, or
                        // check throws.
                        check(node is t0.g_2)
                        node.E(properties)
                    }
                    node = node.O()
                }
            }
            layoutNode = layoutNode.p0()
            node = layoutNode?.m0()?.o()
        }
        // Reached only when no ancestor up to the root carries the stop bit.
        return properties
    }

    fun updateFocusProperties() {
        when (getFocusState()) {
            // Clear focus when the focused node can no longer be focused.
            t0.j_2.Active, t0.j_2.Captured -> {
                // lateinit because the value is assigned inside the lambda; reading it throws if
                // the lambda has not run by then.
                lateinit var focusProperties: i_2
                d1_2.a(this) { focusProperties = collectFocusProperties() }
                if (!focusProperties.c()) {
                    k1.i_2.i(this).focusOwner.l(true)
                }
            }

            t0.j_2.ActiveParent -> Unit

            else -> Unit
        }
    }

    /**
     * Hands the focus event nodes among its ancestors to the focus owner. Focus targets are
     * skipped.
     */
    fun deactivateChildren() {
        val mask = z0_2.a(4096) or z0_2.a(1024)
        check(r().Q())
        var node = r().O()
        var layoutNode = k1.i_2.h(this)
        while (layoutNode != null) {
            if ((layoutNode.m0().l().I() and mask) != 0) {
                while (node != null) {
                    // Nodes with the 1024 bit are skipped but the walk goes on past them, unlike
                    // collectFocusProperties, which returns at the first one.
                    if ((node.M() and mask) != 0 && (z0_2.a(1024) and node.M()) == 0) {
                        check(node is t0.a_2)
                        k1.i_2.i(this).focusOwner.k(node)
                    }
                    node = node.O()
                }
            }
            layoutNode = layoutNode.p0()
            node = layoutNode?.m0()?.o()
        }
    }

    override fun T() {
        when (getFocusState()) {
            t0.j_2.Active, t0.j_2.Captured -> {
                // Clear focus from the owner.
                k1.i_2.i(this).focusOwner.l(true)
            }

            t0.j_2.ActiveParent -> {
                deactivateChildren()
                // Only this branch assigns focusState here; Active and Captured leave it to the
                // focus owner call.
                focusState = t0.j_2.Inactive
            }

            t0.j_2.Inactive -> {
                deactivateChildren()
            }
        }
    }

    /**
     * Return the value provided to this node through the [i1.d_2] modifier local.
     */
    val localFocusManager: i1.c_2?
        get() = D(i1.d_2.a()) as i1.c_2?

    override fun i(): j1.g_2 {
        return j1.h_2.b(this)
    }

    override fun D(key: j1.c_2<*>): Any? {
        return j1.h_2.a(this, key)
    }

    object FocusTargetModifierElement : r0_2<FocusTargetModifierNode>() {
        override fun a() = FocusTargetModifierNode()

        override fun c(node: FocusTargetModifierNode) = node

        override fun hashCode(): Int = 1739042953

        /**
         * There is a single stateless element, so equality is identity and a fixed hash stays
         * consistent with it.
         */
        override fun equals(other: Any?) = other === this
    }
}
