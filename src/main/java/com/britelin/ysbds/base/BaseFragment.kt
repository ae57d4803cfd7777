/*
 * Binds the fragment's view through inflateBinding, which reads the subclass's type argument and
 * passes the container only as parent, never attaching to it. setup then runs from onViewCreated,
 * after binding is assigned.
 */
package com.britelin.ysbds.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Creates the binding of [VB] as the fragment's view, then hands over to [setup].
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {
    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reading binding before this line throws UninitializedPropertyAccessException.
        binding = inflateBinding(this, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    open fun setup() {}
}
