package com.selvenex.domain.model.trick.filter;

// marker interface for different classes of filters
public interface TrickFilter {
}
