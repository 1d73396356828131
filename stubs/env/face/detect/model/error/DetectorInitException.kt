// Stand-in for the face-detection SDK's error for a detector that cannot start.
package env.face.detect.model.error

class DetectorInitException(message: String) : Exception(message)
