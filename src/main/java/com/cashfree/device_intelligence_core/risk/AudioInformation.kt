/*
 * Reads the current volume of four audio streams, the ringer mode and the microphone mute flag
 * from AudioManager and returns them as JSON. Volumes are raw stream indices, not percentages, so
 * each ranges from zero up to its own stream's maximum.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.media.AudioManager
import org.json.JSONObject

class AudioInformation {
    companion object {
        fun getAudioDetails(context: Context): JSONObject {
            // The cast throws if the service lookup returns null or an object of another type.
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val callVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
            val alarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM)
            val ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
            // Ringer modes outside the three known constants map to "Unknown", so this field is
            // always one of four strings.
            val ringerMode = when (audioManager.ringerMode) {
                AudioManager.RINGER_MODE_SILENT -> "Silent"
                AudioManager.RINGER_MODE_VIBRATE -> "Vibrate"
                AudioManager.RINGER_MODE_NORMAL -> "Normal"
                else -> "Unknown"
            }
            val isMicrophoneMuted = audioManager.isMicrophoneMute
            return JSONObject().apply {
                put("musicVolume", musicVolume)
                put("callVolume", callVolume)
                put("alarmVolume", alarmVolume)
                put("ringVolume", ringVolume)
                put("ringerMode", ringerMode)
                put("isMicrophoneMuted", isMicrophoneMuted)
            }
        }
    }
}
