package org.jalvivio.vpn.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import kotlinx.coroutines.flow.Flow

object Events {
    // Hands each (route, url) event to onNavigate while the caller is in composition.
    @Composable
    fun track(events: Flow<Pair<String, String?>>, onNavigate: (String, String?) -> Unit) {
        // rememberUpdatedState lets a new onNavigate take effect without restarting collection,
        // which restarts only when events changes.
        val navigate by rememberUpdatedState(onNavigate)
        LaunchedEffect(events) { events.collect { (route, url) -> navigate(route, url) } }
    }
}
