// Stand-in for the face-detection SDK's face tracker: the frame geometry it tracks in.
package env.face.track.tracker

import android.content.Context

class FaceTracker(context: Context) {
    var frameWidth = 0
    var frameHeight = 0
    var sensorOrientation = 0
}
