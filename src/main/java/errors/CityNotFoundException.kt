package errors

/** No current city is stored yet. */
class CityNotFoundException : Exception("No current city is stored")
