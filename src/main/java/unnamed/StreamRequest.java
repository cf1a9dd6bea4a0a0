/*
 * Immutable pairing of a string id with its CameraCharacteristicsInfo; both fields are set once in
 * the constructor.
 */
package unnamed;

public final class StreamRequest {
    public final String id;
    public final CameraCharacteristicsInfo characteristics;

    public StreamRequest(String id, CameraCharacteristicsInfo characteristics) {
        this.id = id;
        this.characteristics = characteristics;
    }
}
